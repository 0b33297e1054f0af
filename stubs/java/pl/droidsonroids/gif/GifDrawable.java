/*
 * Stand-in for android-gif-drawable's GifDrawable (served, but its decoder is native code built for Android that can't
 * load on the JVM): the GIF's first frame, decoded by BitmapFactory, without animation. Only the member the app calls.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    /** @throws IOException when the resource is not an image (as the library throws for a resource that is not a GIF) */
    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, firstFrame(res, id));
    }

    private static Bitmap firstFrame(Resources res, int id) throws IOException {
        try (InputStream in = res.openRawResource(id)) {
            Bitmap frame = BitmapFactory.decodeStream(in);
            if (frame == null) {
                throw new IOException("not a GIF: " + res.getResourceName(id));
            }
            return frame;
        }
    }
}
