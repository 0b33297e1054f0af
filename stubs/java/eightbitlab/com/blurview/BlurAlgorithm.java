// Stand-in for eightbitlab.com.blurview.BlurAlgorithm of the BlurView library (not served): blurs a bitmap.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {
    Bitmap blur(Bitmap bitmap, float blurRadius);
}
