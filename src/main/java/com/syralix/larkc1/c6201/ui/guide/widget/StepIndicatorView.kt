/*
 * Draws a horizontal row of numbered step circles joined by dashed lines, with a wrapped label
 * under each circle. onMeasure and onDraw both place the circle centres from the view width, then
 * size each label from the gap between neighbouring centres, so the tallest label sets the height.
 * The number of steps drawn is the smaller of totalSteps and the label count. Each circle is
 * styled as completed, current or future by comparing its index with currentStep. The paints are
 * shared and recoloured while drawing, so each helper sets its colour before it draws.
 */
package com.syralix.larkc1.c6201.ui.guide.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.syralix.larkc1.c6201.R

/**
 * 步骤指示器自定义 View
 *
 * 样式：整排水平排列，中间虚线分隔
 */
class StepIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 当前步骤索引（从 0 开始），之前的步骤视为已完成
    private var currentStep = 0

    // 总步骤数
    private var totalSteps = 3

    // 颜色配置
    private val circleColor = Color.WHITE
    private val futureCircleColor = ContextCompat.getColor(context, R.color.bg_color)
    private val checkMarkColor = ContextCompat.getColor(context, R.color.guide_step_complete)
    private val currentTextColor = ContextCompat.getColor(context, R.color.guide_step_number)
    private val futureTextColor = Color.WHITE
    private val lineColor = ContextCompat.getColor(context, R.color.white)
    private val labelTextColor = Color.WHITE
    private val labelTextFutureColor = ContextCompat.getColor(context, R.color.white40)

    // 背景框颜色
    private val borderColor = ContextCompat.getColor(context, R.color.white20)

    // 配置参数
    // 圆边框粗细
    private val borderWidth = dpToPx(1f)

    // 圆半径
    private val circleRadius = dpToPx(16f)

    // 虚线的线宽
    private val lineStrokeWidth = dpToPx(DOTTED_LINE_WIDTH)

    // 圆和文字之间的间距
    private val labelSpacing = dpToPx(8f)

    // 文字之间的间距
    private val labelItemSpacing = dpToPx(LABEL_ITEM_SPACING)

    // 虚线与圆之间的间距
    private val lineGap = dpToPx(8f)

    // 步骤文字
    private var stepLabels = arrayOf(
        ContextCompat.getString(context, com.syralix.larkc1.shared_resource.R.string.wear_guide),
        ContextCompat.getString(context, com.syralix.larkc1.shared_resource.R.string.connect_acc),
        ContextCompat.getString(
            context,
            com.syralix.larkc1.shared_resource.R.string.select_template_step
        )
    )

    // 圆的画笔
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 虚线的画笔，需要设置虚线效果的画笔
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 圆中数字的画笔
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 对钩图标的画笔
    private val checkPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 步骤文字的画笔
    private val labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    // 边框的画笔
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    companion object {
        // 文字之间的间距
        private const val LABEL_ITEM_SPACING = 16f

        // 首尾圆距离边缘的间距
        private const val LABEL_CIRCLE_START_MARGIN = 5f

        // 虚线的宽度
        private const val DOTTED_LINE_WIDTH = 1f

        // 虚线间隔的宽度
        private const val DOTTED_LINE_SPACING = 2f

        // 对钩图标的宽度
        private const val CHECK_WIDTH = 2f
    }

    init {
        // 填充
        circlePaint.style = Paint.Style.FILL

        // 边框样式
        borderPaint.style = Paint.Style.STROKE
        borderPaint.color = borderColor
        borderPaint.strokeWidth = borderWidth

        // 虚线样式
        linePaint.style = Paint.Style.STROKE
        linePaint.color = lineColor
        // Alpha is set after color because setting a colour also replaces the alpha. 255 × 0.12 =
        // 30.6, which truncates to 30.
        linePaint.alpha = (255 * 0.12f).toInt()
        linePaint.strokeWidth = lineStrokeWidth
        linePaint.strokeCap = Paint.Cap.ROUND
        val dashWidth = dpToPx(DOTTED_LINE_WIDTH)
        val dashGap = dpToPx(DOTTED_LINE_SPACING)
        // The intervals alternate a 1dp dash and a 2dp gap. The round cap adds half the stroke
        // width to each end of every dash, so the dots look longer and the gaps shorter.
        linePaint.pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashGap), 0f)

        // 圆中数字的样式
        textPaint.textSize = resources.getDimension(R.dimen.guide_step_indicator_number_ts)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = Typeface.DEFAULT_BOLD

        // 对钩图标的样式
        checkPaint.color = checkMarkColor
        checkPaint.style = Paint.Style.STROKE
        checkPaint.strokeWidth = dpToPx(CHECK_WIDTH)
        checkPaint.strokeCap = Paint.Cap.ROUND
        checkPaint.strokeJoin = Paint.Join.ROUND

        // 步骤文字的样式
        labelPaint.textSize = resources.getDimension(R.dimen.guide_step_indicator_label_ts)
        labelPaint.typeface = Typeface.DEFAULT
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        // AT_MOST and UNSPECIFIED both take the offered size, raised to at least the minimum
        // width, so the view never reports a narrower width of its own.
        val width = when (MeasureSpec.getMode(widthMeasureSpec)) {
            // 已精确指定这个值了
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec)
            // 取给定宽度与最小宽度中的较大值
            MeasureSpec.AT_MOST -> measuredWidth.coerceAtLeast(suggestedMinimumWidth)
            // 取给定宽度与最小宽度中的较大值
            else -> measuredWidth.coerceAtLeast(suggestedMinimumWidth)
        }

        // Height depends on width because each label's wrap width comes from the spacing between
        // circle centres.
        val stepCount = getStepCount()
        val circleCenters = calculateCircleCenters(width, stepCount)
        // getMaxLabelHeight uses maxOf, which throws on an empty range, so a step count of zero
        // must skip it.
        val labelHeight = if (stepCount == 0) 0 else getMaxLabelHeight(width, circleCenters)
        // At density 2, a 32px radius and 16px labelSpacing with a 40px label give 64 + 16 + 40 =
        // 120px.
        val height =
            (circleRadius * 2f + labelSpacing + labelHeight).toInt()

        setMeasuredDimension(
            width,
            when (MeasureSpec.getMode(heightMeasureSpec)) {
                // An exact height can be smaller than the content. onDraw then pins the circles to
                // the top instead of centring them.
                MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
                MeasureSpec.AT_MOST -> height.coerceAtLeast(suggestedMinimumHeight)
                else -> height.coerceAtLeast(suggestedMinimumHeight)
            })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val stepCount = getStepCount()
        // Returning here also keeps getMaxLabelHeight away from an empty centre array.
        if (stepCount == 0) return

        // 计算内容区域大小
        val circleCenters = calculateCircleCenters(width, stepCount)
        val labelMaxHeight = getMaxLabelHeight(width, circleCenters)
        // The content is centred vertically. With a height of 140 and content of 120, the top is
        // 10, so centerY is 10 plus circleRadius. A negative offset is clamped to 0.
        val contentHeight = circleRadius * 2f + labelSpacing + labelMaxHeight + 0f

        // 计算内容区域的起始坐标
        val centerY = ((height - contentHeight) / 2f).coerceAtLeast(0f) + circleRadius

        // 绘制虚线
        for (i in 0 until stepCount - 1) {
            val path = Path()
            // Each dash runs from lineGap past the right edge of circle i to lineGap before the
            // left edge of circle i+1.
            path.moveTo(circleCenters[i] + circleRadius + lineGap, centerY)
            path.lineTo(circleCenters[i + 1] - circleRadius - lineGap, centerY)
            canvas.drawPath(path, linePaint)
        }

        // 绘制每个步骤
        for (i in 0 until stepCount) {
            val cx = circleCenters[i]
            val cy = centerY

            // 绘制圆圈边框
            canvas.drawCircle(cx, cy, circleRadius, borderPaint)

            // A currentStep at or beyond the step count marks every step completed. A negative
            // currentStep marks every step as future.
            if (i < currentStep) {
                // 已完成的步骤：填充白色圆圈 + 对勾
                drawCompletedStep(canvas, cx, cy, circleCenters, i)
            } else if (i == currentStep) {
                // 当前步骤：填充白色圆圈 + 数字
                drawCurrentStep(canvas, cx, cy, circleCenters, i)
            } else {
                // 未完成的步骤：填充背景色圆圈 + 数字
                drawFutureStep(canvas, cx, cy, circleCenters, i)
            }
        }
    }

    /**
     * 绘制已完成的步骤
     */
    private fun drawCompletedStep(
        canvas: Canvas,
        cx: Float,
        cy: Float,
        circleCenters: FloatArray,
        index: Int
    ) {
        // 白色圆圈
        circlePaint.color = circleColor
        // The border stroke is centred on circleRadius. A fill shrunk by half the border width
        // covers the stroke's inner half, leaving only its outer half visible.
        canvas.drawCircle(cx, cy, circleRadius - borderWidth / 2f, circlePaint)

        // 对勾
        val checkPath = Path()
        // With a 32px radius, checkSize is 19.2px, so the tick is 19.2px wide and 15.36px tall.
        // Since y grows downward, it dips below the centre and then rises to the right.
        val checkSize = circleRadius * 0.6f
        checkPath.moveTo(cx - checkSize * 0.5f, cy)
        checkPath.lineTo(cx - checkSize * 0.1f, cy + checkSize * 0.4f)
        checkPath.lineTo(cx + checkSize * 0.5f, cy - checkSize * 0.4f)
        canvas.drawPath(checkPath, checkPaint)

        // 标签文字
        drawLabel(canvas, cy, circleCenters, index, isFuture = false)
    }

    /**
     * 绘制当前步骤
     */
    private fun drawCurrentStep(
        canvas: Canvas,
        cx: Float,
        cy: Float,
        circleCenters: FloatArray,
        index: Int
    ) {
        // 白色圆圈
        circlePaint.color = circleColor
        canvas.drawCircle(cx, cy, circleRadius - borderWidth / 2f, circlePaint)

        // 数字
        val number = (index + 1).toString()
        val bounds = Rect()
        textPaint.getTextBounds(number, 0, number.length, bounds)
        // getTextBounds measures the glyph box relative to the baseline. A box with top −20 and
        // bottom 0 puts the baseline at cy + 10, which centres the digit on cy.
        val textY = cy - (bounds.top + bounds.bottom) / 2f
        // textPaint is shared with drawFutureStep, so its colour is reset on every call.
        textPaint.color = currentTextColor
        canvas.drawText(number, cx, textY, textPaint)

        // 标签文字
        drawLabel(canvas, cy, circleCenters, index, isFuture = false)
    }

    /**
     * 绘制未完成的步骤
     */
    private fun drawFutureStep(
        canvas: Canvas,
        cx: Float,
        cy: Float,
        circleCenters: FloatArray,
        index: Int
    ) {
        // 背景色圆圈
        circlePaint.color = futureCircleColor
        canvas.drawCircle(cx, cy, circleRadius - borderWidth / 2f, circlePaint)

        // 白色数字
        val number = (index + 1).toString()
        val bounds = Rect()
        textPaint.getTextBounds(number, 0, number.length, bounds)
        val textY = cy - (bounds.top + bounds.bottom) / 2f
        textPaint.color = futureTextColor
        canvas.drawText(number, cx, textY, textPaint)

        // 标签文字
        drawLabel(canvas, cy, circleCenters, index, isFuture = true)
    }

    /**
     * 绘制标签
     */
    private fun drawLabel(
        canvas: Canvas,
        cy: Float,
        circleCenters: FloatArray,
        index: Int,
        isFuture: Boolean
    ) {
        // Labels start labelSpacing below the circle's bottom edge, matching the height added in
        // onMeasure.
        val startY = cy + circleRadius + labelSpacing
        val startX = getLabelLeft(index, circleCenters)
        val staticLayout = buildLabelLayout(index, width, circleCenters, isFuture)

        // StaticLayout draws from the origin, so the canvas is moved to the label's corner and
        // then restored.
        canvas.save()
        canvas.translate(startX, startY)
        staticLayout.draw(canvas)
        canvas.restore()
    }

    /**
     * 设置步骤
     */
    fun setSteps(total: Int, current: Int) {
        // Values are stored without checks, because getStepCount and onDraw handle any range. Only
        // a redraw is requested, so the measured height is updated on the next layout pass.
        this.totalSteps = total
        this.currentStep = current
        invalidate()
    }

    /**
     * 设置步骤标签
     */
    fun setStepLabels(labels: List<String>) {
        this.stepLabels = labels.toTypedArray()
        invalidate()
    }

    private fun getStepCount(): Int {
        // For example, totalSteps 5 with three labels draws 3 steps, and a negative total draws
        // none.
        return totalSteps.coerceIn(0, stepLabels.size)
    }

    /**
     * 计算每个圆的圆心坐标
     */
    private fun calculateCircleCenters(width: Int, stepCount: Int): FloatArray {
        if (stepCount <= 0) {
            return floatArrayOf()
        }

        if (stepCount == 1) {
            return floatArrayOf(width / 2f)
        }

        val circleDiameter = circleRadius * 2f

        // The width left after all circles and both margins is split into stepCount − 1 gaps. At
        // density 2, a width of 600px with 3 steps gives (600 − 192 − 20) / 2 = 194px. A narrow
        // view makes this negative.
        val spacing = (width - stepCount * circleDiameter - dpToPx(LABEL_CIRCLE_START_MARGIN) * 2f) / (stepCount - 1)

        val centers = FloatArray(stepCount)

        for (i in centers.indices) {
            // Continuing that example, the centres are 42, 300 and 558px, which leaves the 10px
            // margin at the right edge.
            centers[i] = dpToPx(LABEL_CIRCLE_START_MARGIN) + circleRadius + i * (circleDiameter + spacing)
        }

        return centers
    }

    /**
     * 计算文字的最大高度
     */
    private fun getMaxLabelHeight(width: Int, circleCenters: FloatArray): Int {
        // Only the height is used, and colour does not change it, so isFuture is fixed at false.
        return (0 until circleCenters.size).maxOf { i ->
            buildLabelLayout(i, width, circleCenters, isFuture = false).height
        }
    }

    /**
     * 获取某个步骤标签的左边界
     */
    private fun getLabelLeft(index: Int, circleCenters: FloatArray): Float {
        val half = labelItemSpacing / 2f
        // The first label starts at the view's left edge. Other labels start half of
        // labelItemSpacing past the midpoint with the previous centre: (42 + 300) / 2 + 16 =
        // 187px.
        return if (index == 0) {
            0f
        } else {
            (circleCenters[index - 1] + circleCenters[index]) / 2f + half
        }
    }

    /**
     * 获取某个步骤标签的右边界
     */
    private fun getLabelRight(index: Int, width: Int, circleCenters: FloatArray): Float {
        val half = labelItemSpacing / 2f
        // The last label ends at the view's right edge. Other labels end half the spacing before
        // the midpoint with the next centre, here 429 − 16 = 413px, giving a 226px width.
        return if (index == circleCenters.lastIndex) {
            width.toFloat()
        } else {
            (circleCenters[index] + circleCenters[index + 1]) / 2f - half
        }
    }

    /**
     * 构建标签布局
     */
    private fun buildLabelLayout(
        index: Int,
        width: Int,
        circleCenters: FloatArray,
        isFuture: Boolean
    ): StaticLayout {
        labelPaint.color = if (isFuture) {
            labelTextFutureColor
        } else {
            labelTextColor
        }

        val label = stepLabels[index]
        // Centres closer together than labelItemSpacing give a negative span, so the width is held
        // at 1px or more.
        val labelWidth = (getLabelRight(index, width, circleCenters) - getLabelLeft(index, circleCenters))
            .toInt()
            .coerceAtLeast(1)

        return StaticLayout.Builder
            .obtain(label, 0, label.length, labelPaint, labelWidth)
            .setAlignment(
                when (index) {
                    // The end labels align toward the outer edges of the row. With a single step,
                    // index 0 matches first, so its label uses ALIGN_NORMAL across the full width.
                    0 -> Layout.Alignment.ALIGN_NORMAL
                    circleCenters.lastIndex -> Layout.Alignment.ALIGN_OPPOSITE
                    else -> Layout.Alignment.ALIGN_CENTER
                }
            )
            .setIncludePad(false)
            .build()

    }

    /**
     * dp 转 px
     */
    private fun dpToPx(dp: Float): Float {
        // SizeUtils.dp2px returns a whole-pixel Int, so every dimension is rounded before it
        // becomes a Float.
        return SizeUtils.dp2px(dp).toFloat()
    }
}
