/*
 * A seek bar that draws a microphone icon over its own left edge, switching to a highlight image
 * once progress passes a tenth of the maximum. The constructor decodes both bitmaps and reads the
 * icon inset and edge length from layout attributes. onDraw lets the base seek bar paint first,
 * then scales the chosen bitmap and draws it centred vertically on top.
 */
package com.syralix.larkc1.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.syralix.application.common.util.ScreenUtil;
import com.syralix.larkc1.R;

public class MicSeekBar extends AppCompatSeekBar {

    private float mDrawablePadding = 0;
    private float mDrawableSize = 0;
    private Bitmap mLeftBitmap, mLeftHighlightBitmap;

    public MicSeekBar(Context context) {
        this(context, null);
    }

    public MicSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MicSeekBar);
        if (typedArray != null) {
            int leftId = typedArray.getResourceId(R.styleable.MicSeekBar_drawableLeft, 0);
            // A missing or zero resource id falls back to the bundled white icon, so the plain
            // bitmap is set whenever the attributes can be read.
            mLeftBitmap = BitmapFactory.decodeResource(getResources(), leftId > 0 ? leftId : R.mipmap.ic_mic_white);
            int leftHighlightId = typedArray.getResourceId(R.styleable.MicSeekBar_drawableLeftHighlight, 0);
            // The same fallback applies here with the dark icon, which is the image shown once
            // progress crosses the threshold.
            mLeftHighlightBitmap = BitmapFactory.decodeResource(getResources(), leftHighlightId > 0 ? leftHighlightId : R.mipmap.ic_mic_black);

            // Values are kept in dp because dip2px converts them at draw time; the attributes come
            // back in pixels and are divided by density. 10 gives the left inset and 24 the icon edge length.
            float density = getResources().getDisplayMetrics().density;
            mDrawablePadding = typedArray.getDimension(R.styleable.MicSeekBar_drawablePadding, 10 * density) / density;
            mDrawableSize = typedArray.getDimension(R.styleable.MicSeekBar_drawableSize, 24 * density) / density;

            typedArray.recycle();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division gives a ratio from 0 to 1; with max 0 and progress 0 the result is NaN,
        // which fails the comparison below and picks the plain icon.
        float progress = ((float) getProgress()) / getMax();

        // The highlight starts strictly above one tenth: progress 15 of 100 gives 0.15 and the
        // highlight, while 10 of 100 gives exactly 0.1 and the plain icon.
        Bitmap bitmap1 = progress > 0.1f ? mLeftHighlightBitmap : mLeftBitmap;
        if (bitmap1 != null) {
            int bitmapHeight = bitmap1.getHeight();
            int bitmapWidth = bitmap1.getWidth();
            int contentWidth = ScreenUtil.dip2px(getContext(), mDrawableSize);
            int contentHeight = ScreenUtil.dip2px(getContext(), mDrawableSize);
            Matrix matrix = new Matrix();
            // Scale factors map the decoded size onto the square icon, e.g. a 48 px source and a
            // 72 px target give 1.5 on both axes.
            matrix.postScale((float) contentWidth / bitmapWidth, (float) contentHeight / bitmapHeight);
            // A new scaled bitmap is built on every draw and replaces only the local reference, so
            // the decoded fields keep their original size.
            bitmap1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

            // Draw the left bitmap
            float left1 = ScreenUtil.dip2px(getContext(), mDrawablePadding);
            // Centres the icon vertically in the view: a height of 100 px and a 72 px icon give a
            // top of 14 px.
            float top1 = (getHeight() - contentHeight) / 2.0f;
            canvas.drawBitmap(bitmap1, left1, top1, null);
        }
    }


}
