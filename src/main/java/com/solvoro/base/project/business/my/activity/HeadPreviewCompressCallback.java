package com.solvoro.base.project.business.my.activity;

import java.io.File;

import top.zibin.luban.g;

class HeadPreviewCompressCallback implements g {
    final HeadPreviewActivity activity;

    final File file;

    HeadPreviewCompressCallback(HeadPreviewActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void a(File file) {
        activity.uploadAvatar(file);
    }

    @Override
    public void onError(Throwable e) {
        activity.uploadAvatar(file);
    }


}
