package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing {@code layoutRes} at the bottom of the screen (or where setGravity puts it),
 * full width unless a subclass gives getDialogWidth()/getWindowWidth(), with the window animation
 * set by setAnimStyle.
 */
public class BaseBottomDialog extends Dialog {
    private final int layoutRes;
    private int gravity = Gravity.BOTTOM;
    private int animStyle;

    public BaseBottomDialog(Context context, int layoutRes) {
        super(context);
        this.layoutRes = layoutRes;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public void setAnimationStyle(int animStyle) {
        setAnimStyle(animStyle);
    }

    /** Width of the dialog in px, or a ViewGroup.LayoutParams constant. */
    protected int getDialogWidth() {
        return getWindowWidth();
    }

    protected int getWindowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.width = getDialogWidth();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (animStyle != 0) {
                params.windowAnimations = animStyle;
            }
            window.setAttributes(params);
        }
    }
}
