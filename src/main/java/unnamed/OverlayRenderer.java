package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Content that reports its bounds and draws itself under a parent matrix and alpha.
 */
public interface OverlayRenderer extends ContentModel {

    void setBounds(RectF parentBounds, Matrix parentMatrix, boolean ignoreParentMatrix);

    void draw(Canvas contentCanvas, Matrix parentMatrix, int parentAlpha);
}
