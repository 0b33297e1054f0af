/*
 * Draws a vertical dashed line down the horizontal center of the view, in the color set through
 * lineColor.
 */
package com.syralix.feedback.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils

class DashLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Dashes and gaps are each 3dp and the stroke is 1dp, converted to pixels once at
     * construction.
     */
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = SizeUtils.dp2px(1f).toFloat()
        pathEffect = DashPathEffect(
            floatArrayOf(
                SizeUtils.dp2px(3f).toFloat(),
                SizeUtils.dp2px(3f).toFloat()
            ), 0f
        )
    }

    var lineColor: Int = Color.BLACK
        set(value) {
            // Updating the paint and invalidating makes a color change redraw at once.
            field = value; paint.color = value; invalidate()
        }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For example, a 10px-wide view draws its line at x=5 from top to bottom.
        val cx = width / 2f
        canvas.drawLine(cx, 0f, cx, height.toFloat(), paint)
    }
}
