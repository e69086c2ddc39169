/*
 * Static factory for GradientDrawable backgrounds. Every shape method sets the shape, fill and
 * optional stroke through base, then adds either one corner radius or a radii array.
 * checkedSelector combines two drawables by checked state.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds solid backgrounds: shape (GradientDrawable.RECTANGLE, OVAL, ...), fill colour, corner
 * radius or eight corner radii (x/y pairs clockwise from top-left), stroke width and stroke colour.
 */
public final class ShapeDrawableBuilder {
    private ShapeDrawableBuilder() {
    }

    public static GradientDrawable create(int shape, int color, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = base(shape, color, strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createShapeDrawable(int shape, int color, float[] radii, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = base(shape, color, strokeWidth, strokeColor);
        // GradientDrawable needs eight values here, an x and a y radius for each corner.
        // createDrawable and build below only forward to this method.
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static GradientDrawable createDrawable(int shape, int color, float[] radii, int strokeWidth, int strokeColor) {
        return createShapeDrawable(shape, color, radii, strokeWidth, strokeColor);
    }

    public static GradientDrawable build(int shape, int color, float[] radii, int strokeWidth, int strokeColor) {
        return createShapeDrawable(shape, color, radii, strokeWidth, strokeColor);
    }

    /** A filled rectangle with round corners. */
    public static GradientDrawable roundRect(int color, int radius) {
        // Stroke width 0 means base adds no stroke, so passing the fill again as stroke colour has
        // no effect.
        return create(GradientDrawable.RECTANGLE, color, radius, 0, color);
    }

    /** Shows {@code checked} in the checked state and {@code normal} otherwise. */
    public static StateListDrawable checkedSelector(Drawable checked, Drawable normal) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_checked}, checked);
        // Order matters: the first matching state set wins and the empty set matches every state,
        // so the fallback must be added last.
        selector.addState(new int[]{}, normal);
        return selector;
    }

    private static GradientDrawable base(int shape, int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        // A zero or negative width skips the stroke, leaving strokeColor unused.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
