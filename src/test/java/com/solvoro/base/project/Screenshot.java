/*
 * Renders the activity's decor view into an ARGB_8888 bitmap of the view's current size, then
 * PNG-encodes it into target/screenshots/<name>.png and returns that file.
 */
package com.solvoro.base.project;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws an activity's window into a PNG under target/screenshots (needs GraphicsMode NATIVE). */
final class Screenshot {
    private Screenshot() {
    }

    static File write(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out; Bitmap.createBitmap throws
        // IllegalArgumentException for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // throws an IOException instead.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // compress reports failure by returning false, not by throwing, so this check turns it
            // into an IOException; try-with-resources closes the stream in both cases.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                throw new IOException("PNG encoding failed for " + out);
            }
        }
        return out;
    }
}
