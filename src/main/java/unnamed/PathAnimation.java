package unnamed;

import android.graphics.Path;

import java.util.List;

public class PathAnimation extends BaseAnimatableValue<ShapeData, Path> {

    public PathAnimation(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<ShapeData, Path> createAnimation() {
        return new ShapeKeyframeAnimation(keyframes);
    }

}
