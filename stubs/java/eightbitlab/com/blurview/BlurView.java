// Stand-in for eightbitlab.com.blurview.BlurView of the BlurView library (not served): a FrameLayout whose
// background is the blurred picture of the root view behind it, drawn again on each frame.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout implements BlurViewFacade {

    private static final int SCALE = 8;
    private ViewGroup mRootView;
    private BlurAlgorithm mAlgorithm;
    private Drawable mFrameClearDrawable;
    private float mBlurRadius = 16f;
    private int mOverlayColor;
    private boolean mDrawingSnapshot;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public BlurViewFacade setupWith(ViewGroup rootView, BlurAlgorithm algorithm) {
        mRootView = rootView;
        mAlgorithm = algorithm;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
        mFrameClearDrawable = frameClearDrawable;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        mBlurRadius = radius;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setOverlayColor(int overlayColor) {
        mOverlayColor = overlayColor;
        invalidate();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // The root is drawn into the snapshot, this view included; that inner draw skips the blur.
        if (mDrawingSnapshot) return;
        if (mRootView != null && mAlgorithm != null && getWidth() > 0 && getHeight() > 0) {
            Bitmap snapshot = Bitmap.createBitmap(Math.max(1, getWidth() / SCALE), Math.max(1, getHeight() / SCALE),
                    Bitmap.Config.ARGB_8888);
            Canvas snapshotCanvas = new Canvas(snapshot);
            int[] root = new int[2];
            int[] self = new int[2];
            mRootView.getLocationOnScreen(root);
            getLocationOnScreen(self);
            snapshotCanvas.scale(1f / SCALE, 1f / SCALE);
            snapshotCanvas.translate(root[0] - self[0], root[1] - self[1]);
            if (mFrameClearDrawable != null) mFrameClearDrawable.draw(snapshotCanvas);
            mDrawingSnapshot = true;
            try {
                mRootView.draw(snapshotCanvas);
            } finally {
                mDrawingSnapshot = false;
            }
            Bitmap blurred = mAlgorithm.blur(snapshot, mBlurRadius / SCALE);
            canvas.save();
            canvas.scale(SCALE, SCALE);
            canvas.drawBitmap(blurred, 0f, 0f, null);
            canvas.restore();
            canvas.drawColor(mOverlayColor);
        }
        super.draw(canvas);
    }
}
