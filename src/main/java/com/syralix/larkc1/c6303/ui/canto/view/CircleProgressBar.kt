/*
 * Draws a circular progress indicator: a full background ring, then an arc that sweeps clockwise
 * from 12 o'clock in proportion to currentProgress/maxProgress, then an optional centred
 * percentage label and a filled rounded square. Configuration lives in mutable fields that lazily
 * created Paint objects read. The public setters change those fields and call invalidate, so
 * onDraw repaints the layers in a fixed order, each drawn over the one before. In gradient mode
 * the progress paint gets a horizontal LinearGradient shader. It is built on the first draw and
 * reused until a gradient setter clears it.
 */
package com.syralix.larkc1.c6303.ui.canto.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 核心配置参数（可根据需求调整）
    private var maxProgress = 100f          // 最大进度
    /**
     * setCurrentProgress keeps this within 0..maxProgress, checked against the maximum in effect
     * at the time of the call.
     */
    private var currentProgress = 0f          // 当前进度
    /**
     * Pixel width fixed at construction; both rings pull their radius in by half of it so the
     * stroke stays inside the view.
     */
    private var circleStrokeWidth = dp2px(4f) // 圆环宽度
    private var bgCircleColor = Color.parseColor("#33FFFFFF") // 背景环颜色
    private var progressCircleColor = Color.parseColor("#FFF66454") // 进度环颜色
    private var progressTextColor = Color.parseColor("#333333") // 进度文字颜色
    private var progressTextSize = sp2px(16f)
    // 渐变色配置
    private var isEnableGradient = false
    private var gradientStartColor = Color.parseColor("#4A90E2")
    private var gradientEndColor = Color.parseColor("#5CFF9F")

    // 核心画笔对象
    private val bgCirclePaint by lazy { // 背景环画笔
        // Each paint is created on first access and copies the field values read at that moment.
        Paint().apply {
            isAntiAlias = true          // 抗锯齿，让圆环更平滑
            style = Paint.Style.STROKE  // 描边模式（只绘制轮廓）
            strokeWidth = circleStrokeWidth.toFloat()
            color = bgCircleColor
            strokeCap = Paint.Cap.ROUND // 环的两端呈圆角
        }
    }
    private val progressCirclePaint by lazy{ // 进度环画笔
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleStrokeWidth.toFloat()
            color = progressCircleColor
            // Round caps extend each end of the arc by half the stroke width, so even a tiny sweep
            // shows as a rounded dot.
            strokeCap = Paint.Cap.ROUND // 进度环两端圆角
        }
    }
    private val progressTextPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = progressTextColor
            textSize = progressTextSize.toFloat()
            textAlign = Paint.Align.CENTER // 文字居中对齐
        }
    }

    /**
     * Off by default, so no percentage is drawn until setShowProgressText(true).
     */
    private var isShowProgressText = false
    private var linearGradient: LinearGradient? = null

    /**
     * On by default, so the rounded square is drawn over the ring's centre.
     */
    private var isShowCenterSquare = true
    // 圆角小方块参数
    private val centerSquareSize = dp2px(20f) // 方块大小
    private val centerSquareRadius = dp2px(6f) // 圆角大小
    private var centerSquareColor = Color.parseColor("#FFF66454") // 方块颜色
    private val centerSquarePaint by lazy { // 圆角方块画笔
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL // 实心填充
            color = centerSquareColor
        }
    }
    private fun updatePaintConfig() {
        bgCirclePaint.apply {
            strokeWidth = circleStrokeWidth.toFloat()
            color = bgCircleColor
        }
        progressCirclePaint.apply {
            strokeWidth = circleStrokeWidth.toFloat()
            color = progressCircleColor
        }
        progressTextPaint.apply {
            color = progressTextColor
            textSize = progressTextSize.toFloat()
        }
        centerSquarePaint.color = centerSquareColor
    }

    /**
     * Order matters: the arc must follow the background ring to cover it, and the text and square
     * come last so they sit on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBgCircle(canvas)
        drawProgressCircle(canvas)
        if (isShowProgressText) drawProgressText(canvas)
        if (isShowCenterSquare) drawCenterSquare(canvas)
    }


    private fun drawBgCircle(canvas: Canvas) {
        // 圆心坐标（视图中心）
        val centerX = width / 2f
        val centerY = height / 2f
        // Example: a 200x100 px view with a 10 px stroke gives centre (100, 50) and radius 50 - 5
        // = 45, so the stroke's outer edge touches the shorter side.
        val radius = min(centerX, centerY) - circleStrokeWidth / 2f
        canvas.drawCircle(centerX, centerY, radius, bgCirclePaint)
    }


    /**
     * The sweep is currentProgress/maxProgress of 360 degrees, e.g. 25 of 100 gives 90. A
     * non-positive max gives no arc; useCenter false draws only the stroked arc, not a pie wedge.
     */
    private fun drawProgressCircle(canvas: Canvas) {
        val centerX = width / 2f
        val centerY = height / 2f
        val radius = min(centerX, centerY) - circleStrokeWidth / 2f

        // 计算进度换算角度
        val sweepAngle = if (maxProgress <= 0) 0f else (currentProgress / maxProgress) * 360f

        // 构建进度绘制区域
        val circleRect = RectF(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )

        // 渐变配置
        if (isEnableGradient) configureGradient(centerX, centerY, radius)

        // 从 -90 度（12 点钟方向）顺时针绘制进度
        canvas.drawArc(circleRect, -90f, sweepAngle, false, progressCirclePaint)
    }
    // 绘制中心圆角方块
    private fun drawCenterSquare(canvas: Canvas) {
        val centerX = width / 2f
        val centerY = height / 2f
        // 计算方块的矩形范围（正方形，以圆心为中心）
        val squareRect = RectF(
            centerX - centerSquareSize / 2f, // 左
            centerY - centerSquareSize / 2f, // 上
            centerX + centerSquareSize / 2f, // 右
            centerY + centerSquareSize / 2f  // 下
        )
        // 绘制圆角矩形（RoundRect是Canvas原生支持的圆角方法）
        canvas.drawRoundRect(
            squareRect,
            centerSquareRadius.toFloat(), // 水平圆角半径
            centerSquareRadius.toFloat(), // 垂直圆角半径（和水平一致，正圆角）
            centerSquarePaint
        )
    }
    private fun drawProgressText(canvas: Canvas) {
        val centerX = width / 2f
        val centerY = height / 2f
        // 计算文字y坐标（让文字垂直居中）
        val fontMetrics = progressTextPaint.fontMetrics
        // fontMetrics.top is negative and bottom positive, e.g. -20 and 5 give an offset of -7.5.
        // The baseline then sits 7.5 px below centre, which centres the glyph box vertically.
        val textOffset = (fontMetrics.top + fontMetrics.bottom) / 2f
        val y = centerY - textOffset
        // 格式化进度文字（比如 65%）
        val progressText = "${String.format("%.0f", (currentProgress / maxProgress) * 100)}%"
        // The label above rounds currentProgress/maxProgress*100 with %.0f, so 65.4 of 100 shows
        // as "65%". CENTER alignment places its middle at centerX.
        canvas.drawText(progressText, centerX, y, progressTextPaint)
    }
    /**
     * The gradient runs across the circle's diameter from the left edge (start colour) to the
     * right edge (end colour). It is built only while the cached field is null, so its geometry is
     * fixed at the first draw until a setter resets it.
     */
    private fun configureGradient(centerX: Float, centerY: Float, radius: Float) {
        // 仅在渐变器为空时创建
        if (linearGradient == null) {
            linearGradient = LinearGradient(
                // 渐变起点（左侧）
                centerX - radius, centerY,
                // 渐变终点（右侧）
                centerX + radius, centerY,
                // 起始色
                gradientStartColor,
                // 结束色
                gradientEndColor,
                // 渐变模式（钳位：超出范围用首尾色）
                Shader.TileMode.CLAMP
            )
            // Once a shader is set, the paint fills with the gradient rather than its solid
            // colour.
            progressCirclePaint.shader = linearGradient
        }
    }

    // ---------------------- 对外API（方便动态修改） ----------------------
    /**
     * 设置当前进度（自动重绘）
     * @param progress 进度值（0 ~ maxProgress）
     */
    fun setCurrentProgress(progress: Float) {
        // Clamping example with max 100: -5 becomes 0, 150 becomes 100.
        currentProgress = when {
            progress < 0f -> 0f
            progress > maxProgress -> maxProgress
            else -> progress
        }
        invalidate()
    }

    /**
     * 设置最大进度值
     */
    fun setMaxProgress(max: Float) {
        // Non-positive values are ignored, so the percentage label never divides by zero or a
        // negative max.
        if (max <= 0) return
        this.maxProgress = max
        invalidate()
    }

    /**
     * 启用/禁用渐变效果
     */
    fun setEnableGradient(enable: Boolean) {
        isEnableGradient = enable
        linearGradient = null // 重置渐变器
        invalidate()
    }

    /**
     * 设置渐变颜色
     */
    fun setGradientColors(startColor: Int, endColor: Int) {
        gradientStartColor = startColor
        gradientEndColor = endColor
        isEnableGradient = true
        linearGradient = null // 重置渐变器
        invalidate()
    }


    /**
     * 控制是否显示进度文字
     */
    fun setShowProgressText(show: Boolean) {
        isShowProgressText = show
        invalidate()
    }

    // ---------------------- 工具方法 ----------------------
    private fun dp2px(dpValue: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 4dp at density 2.75 gives
        // 11.5, which becomes 11.
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun sp2px(spValue: Float): Int {
        // Uses scaledDensity so the text size follows the user's font-size setting as well as the
        // screen density.
        return (spValue * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
    }
}
