package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.zhouyou.http.EasyHttp;

/**
 * Receives the outcome of a request (through ApiCallback) on the main thread. With showLoading a
 * spinner dialog covers the screen while the request runs, when the context is an activity. The
 * default onError shows the failure's message as a toast.
 */
public abstract class ApiObserver<T> {

    private final Context context;
    private final boolean showLoading;
    private ProgressDialog loading;

    public ApiObserver(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    public abstract void onSuccess(T t);

    public void onError(ApiException e) {
        ToastHelper.getInstance().show(context != null ? context : EasyHttp.getContext(), e.getMessage());
    }

    void showLoading() {
        if (!showLoading || !(context instanceof Activity) || Looper.myLooper() != Looper.getMainLooper()
                || ((Activity) context).isFinishing()) {
            return;
        }
        hideLoading();
        loading = new ProgressDialog(context);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
    }

    void hideLoading() {
        if (loading != null && loading.isShowing() && !((Activity) context).isDestroyed()) {
            loading.dismiss();
        }
        loading = null;
    }
}
