/*
 * Holds display settings that drawing code reads through getters. Only page count and current page
 * have setters; the other values keep their defaults, apart from the margins, whose fields are
 * public. Pixel sizes are computed once from the system display density when the class loads.
 */
package unnamed;

import android.content.res.Resources;

/**
 * Settings of a banner indicator: page count (indicatorSize), current page, colours, bar sizes in
 * px, gravity (0 bottom left, 1 bottom centre, 2 bottom right) and margins.
 */
public class IndicatorConfig {
    /**
     * System resources give the device density without needing a Context. For example, at density
     * 3.0 selectedWidth is 30 px, height 9 px, radius 6 px and each margin 15 px.
     */
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    private int indicatorSize;
    private int currentPosition;
    private int gravity = 1;
    /**
     * ARGB colours: the 0x88 alpha makes unselected bars semi-transparent white, while
     * selectedColor is opaque white.
     */
    private int normalColor = 0x88FFFFFF;
    private int selectedColor = 0xFFFFFFFF;
    private int selectedWidth = (int) (10 * DENSITY);
    private int height = (int) (3 * DENSITY);
    private int radius = (int) (2 * DENSITY);
    private boolean attachToBanner = true;
    /**
     * getMargins returns this same instance, so callers change the margins by writing its public
     * fields.
     */
    private final Margins margins = new Margins((int) (5 * DENSITY));

    public static class Margins {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;

        public Margins(int margin) {
            leftMargin = margin;
            topMargin = margin;
            rightMargin = margin;
            bottomMargin = margin;
        }
    }

    public int getIndicatorSize() {
        return indicatorSize;
    }

    public void setIndicatorSize(int indicatorSize) {
        this.indicatorSize = indicatorSize;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getGravity() {
        return gravity;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getSelectedWidth() {
        return selectedWidth;
    }

    public int getHeight() {
        return height;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isAttachToBanner() {
        return attachToBanner;
    }

    public Margins getMargins() {
        return margins;
    }
}
