/*
 * Draws a battery icon straight onto the canvas: a white outline, a small white cap on the right
 * edge and a green fill whose width follows batteryLevel. Setting batteryLevel triggers a redraw,
 * and every size is recomputed from the current width and height in each onDraw.
 */
package com.syralix.larkc1.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils

class GreenBatteryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    // 画笔定义
    private val borderPaint = Paint()
    private val fillPaint = Paint()
    private val littleHeadPaint = Paint()

    // 电池边框宽度
    private var borderWidth = SizeUtils.dp2px(1f).toFloat()

    // 电池尾部宽度
    private var headWidth = SizeUtils.dp2px(1f).toFloat()
    /**
     * Read as a fraction where 1.0 is full and 0 leaves an empty fill; the value is not clamped.
     */
    var batteryLevel: Float = 1.0f
        set(value) {
            field = value
            invalidate() // 电量变化时重绘
        }

    init {
        // 初始化边框画笔
        borderPaint.apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = borderWidth
        }

        // 初始化填充画笔
        fillPaint.apply {
            style = Paint.Style.FILL
            color = Color.GREEN
        }
        littleHeadPaint.apply {
            style = Paint.Style.FILL
            color = Color.WHITE
        }
    }

    override fun onDraw(canvas: Canvas) {

        val width = width.toFloat()
        val height = height.toFloat()
        // The cap covers the middle third of the height. The fill's right edge reduces to
        // 2*borderWidth + batteryLevel*(width - 4*borderWidth - headWidth); with borderWidth and
        // headWidth both 3 px, width 66 and level 0.5, that is 6 + 0.5*51 = 31.5.
        val headHeight = height / 3

        // 画电池外壳
        canvas.drawRect(0f, 0f, width - headWidth, height, borderPaint)

        // 画电池尾部
        canvas.drawRect(width - headWidth, headHeight, width, height - headHeight, littleHeadPaint)

        // 画电池电量，留出边界宽度
        canvas.drawRect(
            borderWidth * 2,
            borderWidth * 2,
            width - headWidth - borderWidth * 2
                    - (width - borderWidth * 4 - headWidth - batteryLevel * (width - borderWidth * 4 - headWidth)),
            height - borderWidth * 2,
            fillPaint
        )
    }
}
