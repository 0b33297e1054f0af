/*
 * Draws a battery gauge by clipping one of three coloured battery images horizontally to the
 * charge level, and can overlay a charging icon on top. Each public property setter stores its
 * value and calls invalidate, so the next onDraw sees the change. onDraw asks getBatteryDrawable
 * for the image that fits the charging state and threshold, sets its level from batteryLevel, and
 * stretches it over the whole view. The three clip drawables are rasterised to bitmaps on first
 * use and then reused by every later draw.
 */
package com.syralix.blemic.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.syralix.blemic.R

class BatteryClipView : View {

    companion object {
        /**
         * Default low-battery threshold on the 0..10000 level scale, so 600 means 6% of full.
         */
        const val LOW_BATTERY_POWER_LEVEL = 600
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Lazy, so each resource is rasterised only once, on the first draw that selects it.
     */
    private val clipWhiteDrawable by lazy { getClipDrawable(R.drawable.ic_battery_white) }
    private val clipRedDrawable by lazy { getClipDrawable(R.drawable.ic_battery_red) }
    private val clipGreenDrawable by lazy { getClipDrawable(R.drawable.ic_battery_green) }

    private val borderWidth = SizeUtils.dp2px(1f).toFloat() //边框宽度

    private val headWidth = SizeUtils.dp2px(1f).toFloat() //电池头部宽度


    var isCharging = false
        set(value) {
            field = value
            invalidate()
        }

    var showChargingIcon = true
        set(value) {
            field = value
            invalidate()
        }

    // Stored on the ClipDrawable level scale (0..10000)
    var batteryLevel: Float = 1.0f
        set(value) {
            // The input is a fraction and is stored scaled; for example 0.45 is kept as 4500, and
            // the getter returns 4500 rather than 0.45.
            field = value * 10000f
            invalidate()
        }

    var lowBatteryPowerLevel = LOW_BATTERY_POWER_LEVEL
        set(value) {
            // Clamped to the level range so it compares on the same scale as batteryLevel; for
            // example 12000 becomes 10000 and -5 becomes 0.
            field = value.coerceIn(0, 10000)
            invalidate()
        }

    /**
     * Renders the resource into an ARGB bitmap at its intrinsic size and wraps it in a
     * ClipDrawable anchored at START, so a level reveals the image from the leading edge. If the
     * resource cannot be loaded, no bitmap is created.
     */
    private fun getClipDrawable(drawableRes: Int): ClipDrawable {
        val mDrawable: Drawable? = ContextCompat.getDrawable(context, drawableRes)
        val bitmap = mDrawable?.let {
            Bitmap.createBitmap(
                it.intrinsicWidth,
                mDrawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        }
        val bitmapCanvas = bitmap?.let { Canvas(it) }
        mDrawable?.setBounds(0, 0, mDrawable.intrinsicWidth, mDrawable.intrinsicHeight)
        if (bitmapCanvas != null) {
            mDrawable?.draw(bitmapCanvas)
        }
        val drawable = BitmapDrawable(context.resources, bitmap)
        return ClipDrawable(drawable, Gravity.START, ClipDrawable.HORIZONTAL)
    }

    /**
     * Charging above the threshold gives green, charging at or below it gives red, idle above it
     * gives white, and idle at or below it gives red; for example a level of 500 with a threshold
     * of 600 is red either way.
     */
    private fun getBatteryDrawable(): ClipDrawable {
        when {
            isCharging && batteryLevel > lowBatteryPowerLevel -> {
                return clipGreenDrawable
            }
            isCharging -> {
                return clipRedDrawable
            }
            batteryLevel > lowBatteryPowerLevel -> {
                return clipWhiteDrawable
            }
            else -> {
                return clipRedDrawable
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val totalWidth = this.width
        val totalHeight = this.height
        val rightSpacing = SizeUtils.dp2px(1f).toFloat()
        // Used only to centre the charging icon, not to size the fill; for example a 100px width
        // with 1dp = 3px gives 100 - 6 - 3 - 3 = 88.
        val usableWidth = totalWidth - 2 * borderWidth - headWidth - rightSpacing
        val mClipDrawable: ClipDrawable = getBatteryDrawable()
        // The level is set on every draw because the cached drawable instance is shared across
        // states; 10000 shows the full width and 0 shows nothing.
        mClipDrawable.level = batteryLevel.toInt()
        mClipDrawable.setBounds(0, 0, totalWidth, totalHeight)
        mClipDrawable.draw(canvas)
        if (isCharging && showChargingIcon) {
            val isChargingDrawable =
                ContextCompat.getDrawable(context, R.mipmap.is_charging)
            if (isChargingDrawable != null) {
                // The icon is centred in the usable width and shifted right by two borders, and
                // centred vertically in the height less one border.
                val left = (usableWidth - isChargingDrawable.intrinsicWidth) / 2 + 2 * borderWidth
                val top = (totalHeight - borderWidth - isChargingDrawable.intrinsicHeight) / 2
                isChargingDrawable.setBounds(
                    left.toInt(),
                    top.toInt(),
                    (left + isChargingDrawable.intrinsicWidth).toInt(),
                    (top + isChargingDrawable.intrinsicHeight).toInt()
                )
                isChargingDrawable.draw(canvas)
            }
        }
    }
}
