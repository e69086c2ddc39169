package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Content driven by three float animations; forwards their value changes to its listeners.
 */
public class TransformContent implements mk, fl.b {
    private final String name;
    private final fl<?, Float> opacity;
    private final boolean hidden;
    private final on.a type;
    private final fl<?, Float> rotation;
    private final fl<?, Float> position;

    private final List<fl.b> listeners = new ArrayList<>();

    public TransformContent(qn layer, on transform) {
        name = transform.c();
        hidden = transform.g();
        type = transform.f();
        position = transform.e().a();
        opacity = transform.b().a();
        rotation = transform.d().a();

        layer.j(position);
        layer.j(opacity);
        layer.j(rotation);

        position.a(this);
        opacity.a(this);
        rotation.a(this);
    }

    // Called when one of the animations changes; notifies all listeners.
    @Override
    public void b() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).b();
        }
    }

    @Override
    public void c(List<mk> contentsBefore, List<mk> contentsAfter) {
        // Do nothing
    }

    @Override public String getName() {
        return name;
    }

    void addListener(fl.b listener) {
        listeners.add(listener);
    }

    public fl<?, Float> getOpacity() {
        return opacity;
    }

    public fl<?, Float> getRotation() {
        return rotation;
    }

    public fl<?, Float> getPosition() {
        return position;
    }

    on.a getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }
}
