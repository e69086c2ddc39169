/*
 * Builds a title-less bottom dialog from a fixed layout holding a title, a content frame and a
 * close icon, then shows it at full width. setTitle and setContentView write into views found at
 * creation, so they must follow createDialog. The listener is read only when the close icon is
 * tapped or the dialog is dismissed, so it may be set before or after creation; this class never
 * calls onConfirm.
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
 * A bottom sheet with a title, a close button and the caller's content view.
 */
public class DialogHelper3 {

    public interface Listener {
        void onConfirm();

        void onClose();

        void onDismiss();
    }

    private Dialog dialog;
    private TextView titleView;
    private FrameLayout contentView;
    private Listener listener;

    public Dialog createDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.zkmllogin_bottom_dialog);
        titleView = dialog.findViewById(R.id.tvTitle);
        contentView = dialog.findViewById(R.id.flContent);
        // The close icon only tells the listener; it does not dismiss the dialog, so closing is up
        // to the listener.
        dialog.findViewById(R.id.ivClose).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
        });
        // Runs on every dismissal of this dialog, whatever closed it, including dismissDialog.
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
        // titleView is set in createDialog, so calling this first throws a NullPointerException.
        titleView.setText(title);
    }

    public void setContentView(View view) {
        // Clears the frame first, so each call replaces the content instead of stacking views.
        contentView.removeAllViews();
        contentView.addView(view);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
