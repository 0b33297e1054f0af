package com.syralix.application.common.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import kotlin.math.roundToInt

/**
 * Blurred backgrounds: a snapshot of the screen behind a dialog or a page, scaled down, blurred and
 * darkened by a mask.
 */
object FastBlurUtility {

    private const val DEFAULT_RADIUS = 20f
    private const val DEFAULT_MASK_ALPHA = 0.3f
    private const val SCALE = 8

    /** The blurred snapshot of the activity's window, or null before it has a size. */
    @JvmStatic
    @JvmOverloads
    fun getBlurBackgroundDrawer(
        activity: Activity,
        radius: Float = DEFAULT_RADIUS,
        maskAlpha: Float = DEFAULT_MASK_ALPHA,
    ): Bitmap? {
        val decorView = activity.window.decorView
        if (decorView.width <= 0 || decorView.height <= 0) return null
        val snapshot = Bitmap.createBitmap(decorView.width, decorView.height, Bitmap.Config.ARGB_8888)
        decorView.draw(Canvas(snapshot))
        return blur(snapshot, radius, maskAlpha)
    }

    @JvmStatic
    fun getBlurBackgroundDrawerWithRadius(activity: Activity, radius: Float): Bitmap? =
        getBlurBackgroundDrawer(activity, radius)

    /** The bitmap blurred and darkened. */
    @JvmStatic
    fun getBlurBitmap(bitmap: Bitmap): Bitmap? = blur(bitmap, DEFAULT_RADIUS, DEFAULT_MASK_ALPHA)

    private fun blur(source: Bitmap, radius: Float, maskAlpha: Float): Bitmap? {
        val width = (source.width / SCALE).coerceAtLeast(1)
        val height = (source.height / SCALE).coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(source, width, height, true)
        val pixels = IntArray(width * height)
        small.getPixels(pixels, 0, width, 0, 0, width, height)
        val r = (radius / SCALE).roundToInt().coerceAtLeast(1)
        // Two box-blur passes (rows, then columns) come close to a gaussian blur.
        boxBlur(pixels, width, height, r, horizontal = true)
        boxBlur(pixels, width, height, r, horizontal = false)
        val mask = (maskAlpha.coerceIn(0f, 1f) * 255).roundToInt()
        for (i in pixels.indices) {
            val p = pixels[i]
            pixels[i] = Color.argb(
                255,
                Color.red(p) * (255 - mask) / 255,
                Color.green(p) * (255 - mask) / 255,
                Color.blue(p) * (255 - mask) / 255,
            )
        }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    private fun boxBlur(pixels: IntArray, width: Int, height: Int, radius: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val line = IntArray(length)
        for (l in 0 until lines) {
            for (i in 0 until length) line[i] = pixels[if (horizontal) l * width + i else i * width + l]
            for (i in 0 until length) {
                var red = 0
                var green = 0
                var blue = 0
                var count = 0
                for (k in (i - radius).coerceAtLeast(0)..(i + radius).coerceAtMost(length - 1)) {
                    red += Color.red(line[k])
                    green += Color.green(line[k])
                    blue += Color.blue(line[k])
                    count++
                }
                pixels[if (horizontal) l * width + i else i * width + l] = Color.rgb(red / count, green / count, blue / count)
            }
        }
    }
}
