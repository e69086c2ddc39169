/*
 * Builds a two-button alert on demand and keeps the most recent dialog and its views in fields.
 * The setters that follow create() act on that dialog and do nothing before the first create().
 * Clicks go to the stored listener, which is read at click time, so setListener may be called
 * before or after create(). The width is the app screen width minus the dp margin, applied after
 * show().
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.solvoro.base.project.library.R;

/**
 * 提示框: a title, a message and two buttons, confirm on the left and cancel on the right.
 * The margin is set before create(), which builds and shows the dialog; texts, visibility,
 * cancelable and the listener are set on that dialog after it. A new create() starts from the
 * layout's defaults again (title "提示", buttons "确定" and "取消").
 */
public class AlertDialogHelper {

    /** Button callbacks; a caller overrides the pair it names. */
    public interface AlertDialogListener {
        /**
         * Every callback defaults to a no-op. The confirm button calls onConfirm, onPositive and
         * onLeftClick in that order; cancel calls onCancel, onNegative and onRightClick.
         */
        default void onConfirm() {
        }

        default void onCancel() {
        }

        default void onPositive() {
        }

        default void onNegative() {
        }

        default void onLeftClick() {
        }

        default void onRightClick() {
        }
    }

    public interface OnButtonClickListener extends AlertDialogListener {
    }

    /**
     * Read once per create(). At the default 80 dp on a 1080 px screen at density 3, the dialog is
     * 1080 - 240 = 840 px wide.
     */
    private float marginDp = 80f;
    private AlertDialogListener listener;
    private Dialog dialog;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;
    private View buttonDivider;

    /** Space left beside the dialog, in dp, used by the next create(). */
    public void setMarginDp(float marginDp) {
        this.marginDp = marginDp;
    }

    /**
     * setHorizontalMargin, setWidthMargin and setWidth all set the same margin; none of them sets
     * a width directly.
     */
    public void setHorizontalMargin(float marginDp) {
        setMarginDp(marginDp);
    }

    public void setWidthMargin(float marginDp) {
        setMarginDp(marginDp);
    }

    public void setWidth(float marginDp) {
        setMarginDp(marginDp);
    }

    /**
     * Each call builds a fresh dialog and view set and replaces the stored references, so later
     * setters affect only the newest dialog. Earlier dialogs are not dismissed here.
     */
    public Dialog create(Context context) {
        dialog = new Dialog(context, R.style.LibraryAlertDialog);
        View view = View.inflate(context, R.layout.library_alert_dialog, null);
        titleView = view.findViewById(R.id.tvAlertTitle);
        contentView = view.findViewById(R.id.tvAlertContent);
        confirmView = view.findViewById(R.id.tvAlertConfirm);
        cancelView = view.findViewById(R.id.tvAlertCancel);
        buttonDivider = view.findViewById(R.id.vAlertButtonDivider);
        // Without a listener, either button just dismisses. With one, the dialog stays shown and
        // closing it is left to the listener, for example through dismiss(Dialog).
        confirmView.setOnClickListener(v -> {
            if (listener == null) {
                dialog.dismiss();
                return;
            }
            listener.onConfirm();
            listener.onPositive();
            listener.onLeftClick();
        });
        cancelView.setOnClickListener(v -> {
            if (listener == null) {
                dialog.dismiss();
                return;
            }
            listener.onCancel();
            listener.onNegative();
            listener.onRightClick();
        });
        dialog.setContentView(view);
        dialog.show();
        // The width change is skipped when width is zero or negative, meaning the margin is at
        // least the screen width; the width from the style then stays.
        int width = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(marginDp);
        Window window = dialog.getWindow();
        if (window != null && width > 0) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            window.setAttributes(lp);
        }
        return dialog;
    }

    public Dialog createDialog(Context context) {
        return create(context);
    }

    public Dialog show(Context context) {
        return create(context);
    }

    public void setListener(AlertDialogListener listener) {
        this.listener = listener;
    }

    public void setOnButtonClickListener(AlertDialogListener listener) {
        setListener(listener);
    }

    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleVisible(boolean visible) {
        if (titleView != null) {
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setMessage(String message) {
        setContent(message);
    }

    public void setConfirmText(String text) {
        if (confirmView != null) {
            confirmView.setText(text);
        }
    }

    public void setCancelText(String text) {
        if (cancelView != null) {
            cancelView.setText(text);
        }
    }

    public void setLeftText(String text) {
        setConfirmText(text);
    }

    public void setRightText(String text) {
        setCancelText(text);
    }

    /** Hiding confirm leaves cancel as the only button. */
    public void setConfirmVisible(boolean visible) {
        // The divider is toggled together with confirm, so showing confirm again restores both.
        if (confirmView != null) {
            confirmView.setVisibility(visible ? View.VISIBLE : View.GONE);
            buttonDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Acts on the dialog passed in, not the stored one, and ignores a null dialog or one that is
     * already hidden.
     */
    public void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }
}
