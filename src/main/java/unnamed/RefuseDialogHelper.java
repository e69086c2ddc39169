/*
 * Builds and shows a bottom-anchored dialog from zkmllogin_refuse_dialog, then lets the caller
 * fill and style it. createDialog must run first: it creates the Dialog and looks up the title,
 * content frame and both button views, and every setter uses those fields. Button clicks and
 * dismissal go to whatever listener is set when they happen, so setListener may come before or
 * after createDialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvoro.base.project.business.login.R;

/**
 * A bottom dialog with a title, the caller's content view and two buttons (cancel on the left,
 * confirm on the right) in the colours given.
 */
public class RefuseDialogHelper {

    public interface RefuseDialogListener {
        void onConfirm();

        void onCancel();

        void onDismiss();
    }

    private Dialog dialog;
    private TextView titleView;
    private FrameLayout contentView;
    private TextView leftView;
    private TextView rightView;
    private RefuseDialogListener listener;

    /**
     * Each call replaces the held dialog and views. The dialog is already showing when it is
     * returned, so later setters change a visible dialog.
     */
    public Dialog createDialog(Context context) {
        dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, because Android throws if
        // a feature is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.zkmllogin_refuse_dialog);
        titleView = dialog.findViewById(R.id.tvTitle);
        contentView = dialog.findViewById(R.id.flContent);
        leftView = dialog.findViewById(R.id.tvLeft);
        rightView = dialog.findViewById(R.id.tvRight);
        // Neither button closes the dialog itself; the listener has to call dismissDialog if the
        // dialog should close.
        leftView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        rightView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setContentView(View view) {
        contentView.removeAllViews();
        contentView.addView(view);
    }

    public void setLeftButtonVisible(boolean visible) {
        leftView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightButtonVisible(boolean visible) {
        rightView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Background colours of the left and right buttons. */
    public void setButtonColors(int leftColor, int rightColor) {
        leftView.setBackgroundColor(leftColor);
        rightView.setBackgroundColor(rightColor);
    }

    public void setListener(RefuseDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Works on the dialog passed in, not the held one, and does nothing when it is null or already
     * hidden. A real dismissal fires onDismiss through the listener.
     */
    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
