package com.syralix.larkc1.c6201.v3.ui.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

/**
 * The remote-control entry's background (written from the V3 home, which sets it): the part of the
 * blurred window snapshot that lies behind the entry, so the entry looks like frosted glass over the
 * page. Nothing is drawn without a snapshot or once it is recycled.
 */
internal class RemoteEntryBlurDrawable(private val view: View, private val snapshot: Bitmap?) : Drawable() {
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val location = IntArray(2)
    private val source = Rect()

    override fun draw(canvas: Canvas) {
        val bitmap = snapshot?.takeIf { !it.isRecycled } ?: return
        val root = view.rootView
        if (root.width <= 0 || root.height <= 0) return
        // The snapshot is the whole window scaled down, so the entry's window position is scaled the same way.
        view.getLocationInWindow(location)
        val scaleX = bitmap.width.toFloat() / root.width
        val scaleY = bitmap.height.toFloat() / root.height
        source.set(
            (location[0] * scaleX).toInt(),
            (location[1] * scaleY).toInt(),
            ((location[0] + view.width) * scaleX).toInt(),
            ((location[1] + view.height) * scaleY).toInt()
        )
        canvas.drawBitmap(bitmap, source, bounds, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
