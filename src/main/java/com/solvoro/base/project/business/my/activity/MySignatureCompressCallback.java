/*
 * Receives Luban's compression result for a signature image and uploads the compressed file on
 * success or the original file on failure, always passing false to uploadSignFile.
 */
package com.solvoro.base.project.business.my.activity;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class MySignatureCompressCallback implements OnCompressListener {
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
    public void onSuccess(File file) {
        activity.uploadSignFile(file, false);
    }

    @Override
    public void onError(Throwable e) {
        activity.uploadSignFile(file, false);
    }


}
