/*
 * Builds one untitled, non-cancelable dialog around a LottieAnimationView on the first show and
 * reuses it for every later show. dismiss does nothing unless the dialog exists and is showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

/**
 * 加载中弹框：播放 assets 中的 Lottie 动画
 */
public class LoadingHelper {

    private String animation;
    private Dialog dialog;

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void show(Context context) {
        // The dialog is built once, with the context of the first call. Later calls reuse it with
        // that context, and an animation set after the first show is not applied.
        if (dialog == null) {
            LottieAnimationView view = new LottieAnimationView(context);
            // With no animation set, the dialog shows an empty view.
            if (animation != null) {
                view.setAnimation(animation);
                view.setRepeatCount(LottieDrawable.INFINITE);
                view.playAnimation();
            }
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background leaves only the animation visible instead of the
                // default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
