/*
 * Wraps shape keyframes as an animatable value whose animation is a Lottie ShapeKeyframeAnimation,
 * producing a Path for each frame from the keyframes held by the base class.
 */
package unnamed;

import android.graphics.Path;

import java.util.List;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.value.Keyframe;

public class PathAnimation extends BaseAnimatableValue<ShapeData, Path> {

    public PathAnimation(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<ShapeData, Path> createAnimation() {
        return new ShapeKeyframeAnimation(keyframes);
    }

}
