package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

/** Content that gives a path, as FillContent collects it (Lottie's own PathContent is package-private). */
interface PathContent extends Content {
    Path getPath();
}
