/*
 * Draws a white bubble with a downward pointer, showing one line of value text and, once a
 * recommended range is set, a second smaller line under it. Every text setter stores its string
 * and calls requestLayout so that onMeasure can resize the bubble to fit. onDraw then centers each
 * line and places the pointer at the horizontal center plus an offset, kept inside the view. The
 * text, showRecommend and the offset are shared by measuring and drawing.
 */
package com.syralix.sound.ui_component.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.util.dp
import com.syralix.sound.ui_component.util.sp

import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

class HlSeekBarIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 背景用白色底色
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    // ✅ 文本：使用黑色
    private val line1Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = context.sp(13f)
    }

    private val line2Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.hl_ui_black_80)
        textSize = context.sp(11f)
    }

    /**
     * Mutable so setHorizontalPadding can replace it. It is added on both sides of the widest
     * line.
     */
    private var hPadding = context.dp(14.5f)
    private val vPadding = context.dp(5f)
    private val lineSpacing = context.dp(3f)
    private val cornerRadius = context.dp(8f)

    private val triangleBase = context.dp(8f)
    private val triangleHeight = context.dp(5f)

    private var line1 = ""
    private var line2 = ""
    private var showRecommend = false

    private var currentValue = 0
    /**
     * Pixel shift of the pointer tip from the view's center. onDraw clamps it, so large values
     * simply pin the pointer to an edge.
     */
    private var triangleOffsetX = 0f

    /**
     * Only invalidates, because moving the pointer does not change the view's size.
     */
    fun setTriangleOffsetX(offsetX: Float) {
        triangleOffsetX = offsetX
        invalidate()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The second line counts toward the width only while showRecommend is true, so a hidden
        // range never widens the bubble.
        val w = maxOf(
            line1Paint.measureText(line1),
            if (showRecommend) line2Paint.measureText(line2) else 0f
        )


        val line1Height = line1Paint.fontMetrics.run { descent - ascent }
        // triangleHeight is reserved at the bottom for the pointer, and onDraw subtracts it again
        // to get the body height h.
        val totalHeight = if (showRecommend) {
            vPadding + line1Height + lineSpacing + line2Paint.fontMetrics.run { descent - ascent } + vPadding + triangleHeight
        } else {
            vPadding + line1Height + vPadding + triangleHeight
        }

        setMeasuredDimension(
            (w + hPadding * 2).roundToInt(),
            totalHeight.roundToInt()
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width.toFloat()

        val h = height.toFloat() - triangleHeight
        // 限制三角形位置在视图范围内
        val cornerRadiusValue = cornerRadius
        val minTriangleX = triangleBase / 2
        // coerceAtLeast keeps the max at or above the min, so coerceIn cannot throw when the view
        // is narrower than the pointer base. With w=100 and triangleBase=8, an offset of 60 gives
        // 110, which is clamped to 96.
        val maxTriangleX = (w - triangleBase / 2).coerceAtLeast(minTriangleX)
        val triangleX = (w / 2 + triangleOffsetX).coerceIn(minTriangleX, maxTriangleX)


        // 背景路径
        val path = Path().apply {
            // The rounded body and the triangle are filled as one path, so the pointer joins the
            // bubble with no seam.
            addRoundRect(0f, 0f, w, h, cornerRadiusValue, cornerRadiusValue, Path.Direction.CW)

            moveTo(triangleX - triangleBase / 2, h)
            lineTo(triangleX + triangleBase / 2, h)
            lineTo(triangleX, h + triangleHeight)
            close()
        }
        canvas.drawPath(path, bgPaint)

        // 第一行文字（黑色）
        val line1Height = line1Paint.fontMetrics.run { descent - ascent }
        val fm1 = line1Paint.fontMetrics
        // ascent is negative, so this baseline puts the top of the text exactly at vPadding.
        val baseline1 = vPadding - fm1.ascent
        val x1 = (w - line1Paint.measureText(line1)) / 2f
        canvas.drawText(line1, x1, baseline1, line1Paint)

        // 第二行文字（灰黑色，透明度小）
        if (showRecommend) {
            val fm2 = line2Paint.fontMetrics
            val baseline2 = vPadding + line1Height + lineSpacing - fm2.ascent
            val x2 = (w - line2Paint.measureText(line2)) / 2f
            canvas.drawText(line2, x2, baseline2, line2Paint)
        }
    }

    /** 四舍六入五成双（银行家舍入）实现 */
    private fun Float.roundToInt(): Int {
        return kotlin.math.round(this).toInt()
    }

    fun setHorizontalPadding(padding: Float) {
        hPadding = context.dp(padding) // 更新成员变量
        requestLayout() // 触发 onMeasure 重新计算宽度
    }

    fun setCurrentValueText(value: Int, suffix: String? = null) {
        // Returns early only when the number matches and some text is already shown, so a first
        // call with 0 still sets line1.
        if (currentValue == value && line1.isNotEmpty()) return

        currentValue = value
        line1 = "$value${suffix ?: ""}"
        requestLayout()
    }

    fun setCurrentValue(value: Int) {
        if (currentValue == value && line1.isNotEmpty()) return

        currentValue = value
        // The String overload formats the value through a string resource and does its own
        // equality check on the formatted text.
        setCurrentValue("$value")
    }

    fun setCurrentValue(value: String) {
        val newLine1 = context.getString(
            com.syralix.larkc1.shared_resource.R.string.hl_seekbar_indicator_current_value,
            value
        )
        // Skips relayout when the formatted text is unchanged.
        if (line1 == newLine1) return
        line1 = newLine1
        requestLayout()
    }

    /**
     * 直接设置显示的文本（不拼接单位）
     */
    fun setCurrentValueRaw(value: Int) {
        if (currentValue == value && line1.isNotEmpty()) return
        currentValue = value
        line1 = "$value"
        requestLayout()
    }


    fun setCurrentText(value: CharSequence) {
        // Has no equality check, so it always relayouts and redraws. currentValue is left
        // untouched.
        line1 = value.toString()
        requestLayout()
        invalidate()
    }

    fun setRecommendRange(min: Int, max: Int) {
        // No member of this class sets showRecommend back to false, so the second line stays
        // visible after this call.
        showRecommend = true
        line2 = context.getString(
            com.syralix.larkc1.shared_resource.R.string.hl_seekbar_indicator_recommend_range,
            min,
            max
        )
        requestLayout()
    }
}
