/*
 * Builds three float animations from a trim-path model, registers them with the layer and forwards
 * each of their value changes to its own listeners. The animation exposed as position comes from
 * the model's start value, opacity from its end value and rotation from its offset. Listeners
 * added with addListener are notified once per registration, in the order they were added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;

/**
 * Content driven by three float animations; forwards their value changes to its listeners.
 */
public class TransformContent implements Content, BaseKeyframeAnimation.AnimationListener {
    private final String name;
    private final BaseKeyframeAnimation<?, Float> opacity;
    private final boolean hidden;
    private final ShapeTrimPath.Type type;
    private final BaseKeyframeAnimation<?, Float> rotation;
    private final BaseKeyframeAnimation<?, Float> position;

    private final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();

    public TransformContent(BaseLayer layer, ShapeTrimPath transform) {
        name = transform.getName();
        hidden = transform.isHidden();
        type = transform.getType();
        position = transform.getStart().createAnimation();
        opacity = transform.getEnd().createAnimation();
        rotation = transform.getOffset().createAnimation();

        // Registering with the layer lets the layer set their progress as it animates.
        layer.addAnimation(position);
        layer.addAnimation(opacity);
        layer.addAnimation(rotation);

        // This object listens to all three, so a change in any of them reaches onValueChanged and
        // from there every registered listener.
        position.addUpdateListener(this);
        opacity.addUpdateListener(this);
        rotation.addUpdateListener(this);
    }

    // Called when one of the animations changes; notifies all listeners.
    @Override
    public void onValueChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    /**
     * Uses neither of the neighbouring content lists.
     */
    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Do nothing
    }

    @Override public String getName() {
        return name;
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice per change.
     */
    void addListener(BaseKeyframeAnimation.AnimationListener listener) {
        listeners.add(listener);
    }

    public BaseKeyframeAnimation<?, Float> getOpacity() {
        return opacity;
    }

    public BaseKeyframeAnimation<?, Float> getRotation() {
        return rotation;
    }

    public BaseKeyframeAnimation<?, Float> getPosition() {
        return position;
    }

    ShapeTrimPath.Type getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }
}
