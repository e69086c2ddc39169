/*
 * Animates a shape as a Path: each getValue blends the keyframe's start and end ShapeData at the
 * given progress into one reused ShapeData, then rewrites one reused Path from it.
 */
package unnamed;

import android.graphics.Path;

import java.util.List;

public class ShapeKeyframeAnimation extends BaseKeyframeAnimation<ShapeData, Path> {
    private final ShapeData pathShape = new ShapeData();
    private final Path path = new Path();

    public ShapeKeyframeAnimation(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public Path getValue(Keyframe<ShapeData> keyframe, float keyframeProgress) {
        ShapeData startValue = keyframe.startValue;
        ShapeData endValue = keyframe.endValue;
        this.pathShape.interpolateBetween(startValue, endValue, keyframeProgress);
        MiscUtils.getPathFromData(this.pathShape, this.path);
        // The same Path instance comes back on every call, so a caller that keeps it must copy it
        // before the next getValue.
        return this.path;
    }
}
