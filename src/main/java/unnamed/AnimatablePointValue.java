/*
 * Holds a point value, fixed or keyframed, through BaseAnimatableValue, and createAnimation builds
 * a PointKeyframeAnimation over the stored keyframes; the package-private constructor starts from
 * the point (1, 1).
 */
package unnamed;

import java.util.List;
import android.graphics.PointF;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

public class AnimatablePointValue extends BaseAnimatableValue<PointF, PointF> {

    AnimatablePointValue() {
        super(new PointF(1f, 1f));
    }

    public AnimatablePointValue(PointF initialValue) {
        super(initialValue);
    }

    public AnimatablePointValue(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        return new PointKeyframeAnimation(keyframes);
    }
}
