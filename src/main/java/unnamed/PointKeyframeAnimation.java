/*
 * Produces the point for a position within one keyframe of a list of PointF keyframes. If e_3 is
 * set and returns a non-null point, that point is used; otherwise the start and end points are
 * blended linearly. The blended result is written into a single reused PointF, so each call
 * returns the same object.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * Interpolates between {@link PointF}s.
 */
public class PointKeyframeAnimation extends kl<PointF> {
    private final PointF result = new PointF();

    public PointKeyframeAnimation(List<fq<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF i(fq<PointF> keyframe, float keyframeProgress) {
        // Both endpoints are required; a keyframe lacking either throws.
        if (keyframe.b == null || keyframe.c == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        PointF startValue = keyframe.b;
        PointF endValue = keyframe.c;

        if (e_3 != null) {
            PointF value =
                    e_3.b(
                            keyframe.e, keyframe.f, startValue, endValue, keyframeProgress, e(), f());
            if (value != null) {
                return value;
            }
        }


        // Linear blend per axis: start (0,0), end (10,20) and progress 0.25 give (2.5,5); progress
        // outside 0 to 1 extrapolates.
        result.set(startValue.x + (endValue.x - startValue.x) * keyframeProgress,
                startValue.y + keyframeProgress * (endValue.y - startValue.y));
        return result;
    }
}
