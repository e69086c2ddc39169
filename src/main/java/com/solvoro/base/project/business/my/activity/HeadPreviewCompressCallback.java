/*
 * Receives Luban's compression result for an avatar image and uploads the compressed file on
 * success, or the original file given at construction if compression fails.
 */
package com.solvoro.base.project.business.my.activity;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class HeadPreviewCompressCallback implements OnCompressListener {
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
    public void onSuccess(File file) {
        activity.uploadAvatar(file);
    }

    @Override
    public void onError(Throwable e) {
        activity.uploadAvatar(file);
    }


}
