/*
 * Fills the combined outline of a group of path contents with an animated color and opacity. The
 * constructor builds the color and opacity animations from the ShapeFill, registers them on the
 * layer and listens to them, so each value change invalidates the drawable. setContents gathers
 * the PathContent items that follow this fill, and setBounds and draw each rebuild one Path from
 * them under the given matrix. addValueCallback lets callers override color or opacity, or attach
 * a color filter.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.L;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;

import java.util.ArrayList;
import java.util.List;
import com.airbnb.lottie.animation.LPaint;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ValueCallbackKeyframeAnimation;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.content.ShapeFill;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.LottieValueCallback;

public class FillContent implements OverlayRenderer, BaseKeyframeAnimation.AnimationListener, KeyPathElementContent {
    /**
     * Scratch path shared by setBounds and draw; each resets it first, so nothing carries over
     * between calls.
     */
    private final Path path;
    private final Paint paint;
    private final BaseLayer layer;
    /**
     * Filled only by setContents, in list order, which is also the order the paths are added.
     */
    private final List<PathContent> contents;
    private final String name;
    /**
     * This and opacityAnimation are both null when the ShapeFill lacks either a color or an
     * opacity.
     */
    private final BaseKeyframeAnimation<Integer, Integer> fillColorAnimation;
    private final BaseKeyframeAnimation<Integer, Integer> opacityAnimation;
    @Nullable
    private BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;
    private final LottieDrawable lottieDrawable;
    /**
     * When true, draw returns without drawing, but setBounds still reports bounds.
     */
    private final boolean hidden;

    public FillContent(LottieDrawable lottieDrawable, BaseLayer layer, ShapeFill fill) {
        this.path = new Path();
        this.paint = new LPaint(1);
        this.contents = new ArrayList();
        this.layer = layer;
        this.name = fill.getName();
        this.hidden = fill.isHidden();
        this.lottieDrawable = lottieDrawable;
        // Both values are needed; if either is missing, no animation is created and the path keeps
        // its default fill type.
        if(fill.getColor() != null && fill.getOpacity() != null) {
            this.path.setFillType(fill.getFillType());
            this.fillColorAnimation = fill.getColor().createAnimation();
            // Listening makes onValueChanged run on each new color value, which requests a redraw.
            this.fillColorAnimation.addUpdateListener(this);
            layer.addAnimation(this.fillColorAnimation);
            this.opacityAnimation = fill.getOpacity().createAnimation();
            this.opacityAnimation.addUpdateListener(this);
            layer.addAnimation(this.opacityAnimation);
        } else {
            this.fillColorAnimation = null;
            this.opacityAnimation = null;
        }
    }

    @Override
    public void onValueChanged() {
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Only PathContent entries after this fill are kept, and contentsBefore is unused;
        // contents is not cleared, so a second call appends the same paths again.
        for(int i = 0; i < contentsAfter.size(); ++i) {
            Content content = contentsAfter.get(i);
            if(content instanceof PathContent) {
                this.contents.add((PathContent)content);
            }
        }

    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public void setBounds(RectF rect, Matrix parentMatrix, boolean applyParents) {
        // Reset first so paths from an earlier call do not pile up in the bounds.
        this.path.reset();

        for(int i = 0; i < this.contents.size(); ++i) {
            this.path.addPath(this.contents.get(i).getPath(), parentMatrix);
        }

        this.path.computeBounds(rect, false);
        // Pad the bounds by one pixel on every side
        rect.set(rect.left - 1.0F, rect.top - 1.0F, rect.right + 1.0F, rect.bottom + 1.0F);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if(!this.hidden) {
            L.beginSection("FillContent#draw");
            // The cast requires the color animation to be a ColorKeyframeAnimation.
            this.paint.setColor(((ColorKeyframeAnimation)this.fillColorAnimation).getIntValue());
            // Opacity is a percentage (0..100), combined with the parent's 0..255 alpha
            int alpha = (int)((float)parentAlpha / 255.0F * (float)this.opacityAnimation.getValue().intValue() / 100.0F * 255.0F);
            // Example: parentAlpha 255 with opacity 50 gives 255/255*50/100*255 = 127.5, cut to
            // 127; parentAlpha 128 with opacity 100 gives 128. The clamp keeps an opacity above
            // 100 or below 0 inside 0..255.
            this.paint.setAlpha(MiscUtils.clamp(alpha, 0, 255));
            if(this.colorFilterAnimation != null) {
                this.paint.setColorFilter(this.colorFilterAnimation.getValue());
            }

            // Rebuilt here because the matrix passed to draw can differ from the one setBounds
            // used.
            this.path.reset();

            for(int i = 0; i < this.contents.size(); ++i) {
                this.path.addPath(this.contents.get(i).getPath(), parentMatrix);
            }

            canvas.drawPath(this.path, this.paint);
            L.endSection("FillContent#draw");
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback) {
        // Matched by reference, so the property must be the LottieProperty constant itself.
        if(property == LottieProperty.COLOR) {
            this.fillColorAnimation.setValueCallback((LottieValueCallback<Integer>)callback);
        } else if(property == LottieProperty.OPACITY) {
            this.opacityAnimation.setValueCallback((LottieValueCallback<Integer>)callback);
        } else if(property == LottieProperty.COLOR_FILTER) {
            if(this.colorFilterAnimation != null) {
                // The old animation leaves the layer before the new one is added, so this class
                // keeps at most one filter animation registered.
                this.layer.removeAnimation(this.colorFilterAnimation);
            }
            if(callback == null) {
                this.colorFilterAnimation = null;
            } else {
                this.colorFilterAnimation = new ValueCallbackKeyframeAnimation(callback);
                this.colorFilterAnimation.addUpdateListener(this);
                this.layer.addAnimation(this.colorFilterAnimation);
            }
        }

    }
}
