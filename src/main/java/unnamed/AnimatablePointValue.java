package unnamed;

import java.util.List;

public class AnimatablePointValue extends BaseAnimatableValue<PointValue, PointValue> {

    /**
     * Without keyframes the value stays fixed at the point (1, 1).
     */
    AnimatablePointValue() {
        super(new PointValue(1f, 1f));
    }

    public AnimatablePointValue(PointValue initialValue) {
        super(initialValue);
    }

    public AnimatablePointValue(List<Keyframe<PointValue>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<PointValue, PointValue> createAnimation() {
        return new PointKeyframeAnimation2(keyframes);
    }
}
