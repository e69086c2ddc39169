/*
 * Makes a title-less Dialog and shows it at once; setContentView then fills it and pins its window
 * to the bottom at full width and content height. setCancelable and setContentView act on the
 * dialog last created and do nothing before createDialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 底部弹出的自定义内容弹框：createDialog 时即显示，内容由 setContentView 给出
 */
public class CustomDialogHelper {

    private Dialog dialog;

    public Dialog createDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        return dialog;
    }

    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void setContentView(View view) {
        if (dialog != null) {
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Dismisses the dialog passed in, not the stored one, and skips it when it is null or already
     * hidden.
     */
    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
