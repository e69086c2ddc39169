package com.solvoro.base.project.business.my.activity;

import java.io.File;

import top.zibin.luban.g;

class MySignatureCompressCallback implements g {
    final MySignatureActivity activity;

    final File file;

    MySignatureCompressCallback(MySignatureActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void a(File file) {
        activity.uploadSignFile(file, false);
    }

    @Override
    public void onError(Throwable e) {
        activity.uploadSignFile(file, false);
    }


}
