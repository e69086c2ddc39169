/*
 * Lottie content that can also be laid out against parent bounds and drawn onto a canvas under a
 * parent matrix and alpha.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import com.airbnb.lottie.animation.content.Content;

public interface OverlayRenderer extends Content {

    void setBounds(RectF parentBounds, Matrix parentMatrix, boolean ignoreParentMatrix);

    void draw(Canvas contentCanvas, Matrix parentMatrix, int parentAlpha);
}
