package unnamed;

import android.content.Context;

/** The updater's toasts, shown as the app's others. */
public class UpdateToast {
    private static final UpdateToast INSTANCE = new UpdateToast();

    public static UpdateToast getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String message) {
        ToastHelper.getInstance().show(context, message);
    }
}
