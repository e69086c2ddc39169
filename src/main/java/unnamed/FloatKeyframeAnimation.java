/*
 * Animates a float across keyframes: for a keyframe and its progress, it uses a value from the
 * value callback when one is set and returns non-null, and otherwise interpolates between the
 * keyframe's start and end values with MiscUtils.lerp.
 */
package unnamed;

import java.util.List;

public class FloatKeyframeAnimation extends KeyframeAnimation<Float> {
    public FloatKeyframeAnimation(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    /**
     * Reads the current keyframe and progress from the base class, then runs the same path as
     * getValue.
     */
    public float getFloatValue() {
        return interpolateValue(getCurrentKeyframe(), getProgress());
    }

    float interpolateValue(Keyframe<Float> keyframe, float progress) {
        // Both ends must be present, and the check runs before the callback is consulted, so a
        // callback cannot stand in for a missing value.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        if (valueCallback != null) {
            // The callback gets the frame range, both values, the given progress, and the linear
            // and interpolated progress of the current keyframe.
            Float value = valueCallback.getValue(keyframe.startFrame, keyframe.endFrame,
                    keyframe.startValue, keyframe.endValue, progress, getLinearCurrentKeyframeProgress(),
                    getInterpolatedCurrentKeyframeProgress());
            // A null result from the callback falls back to interpolation instead of being
            // returned.
            if (value != null) {
                return value;
            }
        }

        return MiscUtils.lerp(keyframe.startValue, keyframe.endValue, progress);
    }

    @Override
    Float getValue(Keyframe<Float> keyframe, float keyframeProgress) {
        return interpolateValue(keyframe, keyframeProgress);
    }
}
