/*
 * Shows a modal ProgressDialog from subscription until completion or error, when isShowProgress is
 * set. onError closes it before handing the error to BaseObserver; onComplete only closes it.
 */
package com.solvoro.sm9library.network.retrofit;

import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.disposables.Disposable;

/**
 * 请求期间可显示加载框的回调
 */
public abstract class MyObserver<T> extends BaseObserver<T> {

    private final Context context;
    private final boolean isShowProgress;
    private ProgressDialog loading;

    public MyObserver(Context context, boolean isShowProgress) {
        this.context = context;
        this.isShowProgress = isShowProgress;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (isShowProgress) {
            loading = new ProgressDialog(context);
            // Taps outside the dialog don't close it; only the end of the request does.
            loading.setCanceledOnTouchOutside(false);
            loading.show();
        }
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        if (loading != null && loading.isShowing()) loading.dismiss();
        // Clearing the field makes a second call, such as an error after completion, do nothing.
        loading = null;
    }
}
