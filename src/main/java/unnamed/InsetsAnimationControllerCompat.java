/*
 * Wraps a platform WindowInsetsAnimationController and exposes it through androidx Insets types.
 * Every public call forwards to impl. The only constructor builds Api30Impl, which converts insets
 * between platform and androidx forms. BaseImpl holds inert defaults: no insets, zero values, and
 * a cancelled state. isReady is computed here from isFinished and isCancelled instead of being
 * forwarded.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.WindowInsetsAnimationController;
import androidx.core.graphics.Insets;

public final class InsetsAnimationControllerCompat {
    /**
     * Chosen once in the constructor and never replaced.
     */
    private final BaseImpl impl;

    /**
     * Restricted to API 30 because it takes the platform controller type, which exists only from
     * that level.
     */
    @androidx.annotation.RequiresApi(30)
    InsetsAnimationControllerCompat(@androidx.annotation.NonNull WindowInsetsAnimationController controller) {
        this.impl = new Api30Impl(controller);
    }

    public int getTypes() {
        return this.impl.getTypes();
    }

    @androidx.annotation.NonNull
    public Insets getHiddenStateInsets() {
        return this.impl.getHiddenStateInsets();
    }

    @androidx.annotation.NonNull
    public Insets getShownStateInsets() {
        return this.impl.getShownStateInsets();
    }

    @androidx.annotation.NonNull
    public Insets getCurrentInsets() {
        return this.impl.getCurrentInsets();
    }

    @androidx.annotation.FloatRange(
            from = 0.0D,
            to = 1.0D
    )
    public float getCurrentFraction() {
        return this.impl.getCurrentFraction();
    }

    public float getCurrentAlpha() {
        return this.impl.getCurrentAlpha();
    }

    /**
     * impl.isReady is never consulted here. With BaseImpl this yields false, because isCancelled
     * reports true.
     */
    public boolean isReady() {
        return !isFinished() && !isCancelled();
    }

    public boolean isFinished() {
        return this.impl.isFinished();
    }

    public boolean isCancelled() {
        return this.impl.isCancelled();
    }

    /**
     * insets may be null, and Api30Impl passes null through to the platform unchanged.
     */
    public void setInsetsAndAlpha(@androidx.annotation.Nullable Insets insets, @androidx.annotation.FloatRange(
            from = 0.0D,
            to = 1.0D
    ) float alpha, @androidx.annotation.FloatRange(
            from = 0.0D,
            to = 1.0D
    ) float fraction) {
        this.impl.setInsetsAndAlpha(insets, alpha, fraction);
    }

    public void finish(boolean shown) {
        this.impl.finish(shown);
    }

    private static class BaseImpl {
        BaseImpl() {
        }

        public int getTypes() {
            // A type mask of 0 means no inset types are controlled.
            return 0;
        }

        @androidx.annotation.NonNull
        public Insets getHiddenStateInsets() {
            return Insets.NONE;
        }

        @androidx.annotation.NonNull
        public Insets getShownStateInsets() {
            return Insets.NONE;
        }

        @androidx.annotation.NonNull
        public Insets getCurrentInsets() {
            return Insets.NONE;
        }

        @androidx.annotation.FloatRange(
                from = 0.0D,
                to = 1.0D
        )
        public float getCurrentFraction() {
            return 0.0F;
        }

        public float getCurrentAlpha() {
            return 0.0F;
        }

        public boolean isReady() {
            return false;
        }

        boolean isFinished() {
            return false;
        }

        /**
         * Reporting cancelled makes a controller backed only by these defaults never count as
         * ready.
         */
        boolean isCancelled() {
            return true;
        }

        public void setInsetsAndAlpha(@androidx.annotation.Nullable Insets insets, @androidx.annotation.FloatRange(
                from = 0.0D,
                to = 1.0D
        ) float alpha, @androidx.annotation.FloatRange(
                from = 0.0D,
                to = 1.0D
        ) float fraction) {
        }

        void finish(boolean shown) {
        }
    }

    @androidx.annotation.RequiresApi(30)
    private static class Api30Impl extends BaseImpl {
        private final WindowInsetsAnimationController controller;

        Api30Impl(@androidx.annotation.NonNull WindowInsetsAnimationController controller) {
            this.controller = controller;
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public int getTypes() {
            return this.controller.getTypes();
        }

        @Override
        @androidx.annotation.NonNull
        public Insets getHiddenStateInsets() {
            // Each platform Insets is converted to the androidx type so callers never handle the
            // API 30 class.
            return Insets.toCompatInsets(this.controller.getHiddenStateInsets());
        }

        @Override
        @androidx.annotation.NonNull
        public Insets getShownStateInsets() {
            return Insets.toCompatInsets(this.controller.getShownStateInsets());
        }

        @Override
        @androidx.annotation.NonNull
        public Insets getCurrentInsets() {
            return Insets.toCompatInsets(this.controller.getCurrentInsets());
        }

        @Override
        public float getCurrentFraction() {
            return this.controller.getCurrentFraction();
        }

        @Override
        public float getCurrentAlpha() {
            return this.controller.getCurrentAlpha();
        }

        @Override
        public boolean isReady() {
            return this.controller.isReady();
        }

        @Override
        boolean isFinished() {
            return this.controller.isFinished();
        }

        @Override
        boolean isCancelled() {
            return this.controller.isCancelled();
        }

        @Override
        public void setInsetsAndAlpha(@androidx.annotation.Nullable Insets insets, float alpha, float fraction) {
            // Converts back to platform Insets, skipping the conversion for null so no method is
            // called on a null reference.
            this.controller.setInsetsAndAlpha(insets == null ? null : insets.toPlatformInsets(), alpha, fraction);
        }

        @Override
        void finish(boolean shown) {
            this.controller.finish(shown);
        }
    }
}
