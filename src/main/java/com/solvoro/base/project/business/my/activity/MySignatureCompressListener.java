/*
 * Receives Luban's compression result for a signature image and passes the compressed file, or the
 * constructor's original file on error, to uploadSignFile with false.
 */
package com.solvoro.base.project.business.my.activity;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class MySignatureCompressListener implements OnCompressListener {
    final MySignatureActivity activity;

    final File file;

    MySignatureCompressListener(MySignatureActivity activity, File file) {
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
