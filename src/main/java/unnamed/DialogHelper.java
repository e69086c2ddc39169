/*
 * Keeps the last created dialog together with two remembered cancel flags. create applies the
 * flags, shows the dialog and sets bottom gravity; the setters update both the remembered flag and
 * any live dialog, so flags set before create still take effect. setContentView and setFullWidth
 * need a dialog and otherwise do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 底部弹窗：create 时即显示，之后设置的内容、可取消、全宽作用于当前弹窗。
 */
public class DialogHelper {
    private Dialog dialog;
    /**
     * Both start true, so a dialog made without calling the setters is created cancelable and
     * cancelled by an outside touch.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public Dialog create(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    public void setContentView(View view) {
        if (dialog != null) {
            dialog.setContentView(view);
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    /**
     * Only the width follows the flag; height is always content-sized, and the choice is not
     * remembered for the next create.
     */
    public void setFullWidth(boolean fullWidth) {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Dismisses the dialog passed in, not the stored one, and skips it when it is null or already
     * hidden.
     */
    public void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
