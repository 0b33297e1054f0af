/*
 * Decides whether the device counts as a tablet from its physical screen size in inches, using the
 * real display pixels and the separate horizontal and vertical dpi. getRealSizePx supplies the
 * pixel size and returns (0, 0) on any failure. The checker rejects zero sizes, dpi below 50,
 * aspect ratios outside 0.2..5 and sides over 30 inches before it tests the diagonal or the
 * shortest side.
 */
package com.syralix.sound.ui_component.util

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import kotlin.jvm.JvmStatic
import kotlin.math.hypot

object DeviceUtil {
    @JvmStatic
    fun isTabletDevice(context: Context): Boolean = isPhysicalTabletDevice(context)

    @JvmStatic
    private fun isPhysicalTabletDevice(context: Context): Boolean {
        try {
            val (widthPx, heightPx) = getRealSizePx(context)
            val metrics = context.resources.displayMetrics
            val xdpi = metrics.xdpi
            val ydpi = metrics.ydpi
            // 尺寸或dpi不可信时不判定为平板
            if (xdpi <= 0f || ydpi <= 0f || widthPx <= 0 || heightPx <= 0 || xdpi < 50f || ydpi < 50f) {
                return false
            }
            val widthInches = widthPx / xdpi
            val heightInches = heightPx / ydpi
            val aspectRatio = if (heightInches > 0) widthInches / heightInches else 0f
            // 排除异常宽高比或超大物理尺寸
            if (aspectRatio > 5.0 || aspectRatio < 0.2 || widthInches > 30f || heightInches > 30f) {
                return false
            }
            val screenDiagonal = hypot(widthInches, heightInches)
            val minSideInches = minOf(widthInches, heightInches)

            // For example, 1200x1920 px at 240 dpi is 5 x 8 inches, with a diagonal of about 9.43,
            // so it is a tablet. A 1080x2400 phone at 400 dpi is 2.7 x 6 inches, with a diagonal
            // of about 6.58, so it is not.
            return screenDiagonal >= 8f || minSideInches >= 7f
        } catch (_: Exception) {
            return false
        }
    }

    @JvmStatic
    private fun getRealSizePx(context: Context): Pair<Int, Int> = try {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        // A context that yields no WindowManager gives (0, 0), which the checker treats as not a
        // tablet.
        if (windowManager == null) {
            Pair(0, 0)
        } else {
            // On API 30 and above these are the largest bounds the window can take, so they do not
            // shrink in split screen. Older releases read the full real display size instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics = windowManager.maximumWindowMetrics
                val bounds = metrics.bounds
                Pair(bounds.width(), bounds.height())
            } else {
                val display = windowManager.defaultDisplay
                val realMetrics = DisplayMetrics()
                display.getRealMetrics(realMetrics)
                Pair(realMetrics.widthPixels, realMetrics.heightPixels)
            }
        }
    } catch (_: Exception) {
        Pair(0, 0)
    }
}
