package com.syralix.feedback.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

/**
 * 左 Drawable + 文案整体居中（支持换行）
 */
class DrawableLeftCenterButton(context: Context?, attrs: AttributeSet?) :
    AppCompatButton(context!!, attrs) {
    override fun onDraw(canvas: Canvas) {
        // The padding and translation are applied again on every draw before the normal drawing.
        super.onDraw(getTopCanvas(canvas))
    }

    /**
     * If there is no left drawable the right one is used for the width, so one of the two must be
     * set or intrinsicWidth throws.
     */
    private fun getTopCanvas(canvas: Canvas): Canvas {
        val compoundDrawables = compoundDrawables
        val leftDrawable = if (compoundDrawables[0] != null) {
            compoundDrawables[0]
        } else {
            compoundDrawables[2]
        }
        // The widest line of the content is measured, capped at the button width; for example,
        // 100px of text plus a 24px icon and 8px padding gives 132.
        val textWidth = (text.toString().split('\n').maxOf { paint.measureText(it) } +
            leftDrawable.intrinsicWidth + compoundDrawablePadding).coerceAtMost(width.toFloat())
        // 设置需要整体居中的元素总宽度是多少；这样单独canvas就好设置居中；不然如果是按控件长度自然居中会受换行符的干扰
        setPadding(0, 0, (width - textWidth).toInt(), 0)
        // Shifting by half the spare width centres that block; in a 300px button with 132px
        // content the shift is 84px.
        canvas.translate((width - textWidth) / 2, 0f)
        return canvas
    }

    fun setTextColorRes(colorResId: Int) {
        setTextColor(ContextCompat.getColor(context, colorResId))
    }

    fun setDrawableLeft(drawableResId: Int) {
        setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(context, drawableResId), null, null, null
        )
    }
}
