/*
 * Draws one dashed line, horizontal or vertical, through the centre of the view. Sizes are kept in
 * dp in public properties. Each setter that affects stroke or dash calls updatePaint, which
 * converts them to pixels and rebuilds the Paint's DashPathEffect, then invalidates. onMeasure
 * makes the stroke thickness the view's cross size and takes the length from the parent, and
 * onDraw strokes along the centre line.
 */
package com.syralix.sound.ui_component.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.util.dp

class DashedLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        const val ORIENTATION_HORIZONTAL = 0
        const val ORIENTATION_VERTICAL = 1
        private const val DEFAULT_LINE_WIDTH_DP = 1f
        private const val DEFAULT_DASH_LENGTH_DP = 2f
        private const val DEFAULT_DASH_GAP_DP = 2f
        private const val DEFAULT_PHASE_RATIO = 0f
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.BUTT
    }

    /**
     * Only ORIENTATION_HORIZONTAL and ORIENTATION_VERTICAL draw anything. Other values are
     * measured like vertical but draw nothing.
     */
    var orientation: Int = ORIENTATION_HORIZONTAL
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Fraction of one dash length used as the dash phase, clamped to 0..1. For example, 0.5 with a
     * 6 px dash gives a 3 px offset in updatePaint.
     */
    var phaseRatio: Float = DEFAULT_PHASE_RATIO
        set(value) {
            field = value.coerceIn(0f, 1f)
            updatePaint()
            invalidate()
        }

    var lineWidthDp: Float = DEFAULT_LINE_WIDTH_DP
        set(value) {
            field = value
            updatePaint()
            invalidate()
        }

    /**
     * Sets the paint colour directly; updatePaint also applies it again.
     */
    var lineColor: Int = 0
        set(value) {
            field = value
            paint.color = value
            invalidate()
        }

    var dashLengthDp: Float = DEFAULT_DASH_LENGTH_DP
        set(value) {
            field = value
            updatePaint()
            invalidate()
        }

    var dashGapDp: Float = DEFAULT_DASH_GAP_DP
        set(value) {
            field = value
            updatePaint()
            invalidate()
        }

    /**
     * Property initializers have already created paint by now, so these setters can call
     * updatePaint during construction.
     */
    init {
        // 初始化默认颜色
        this.lineColor = ContextCompat.getColor(context, R.color.hl_ui_black_15)
        this.dashLengthDp = DEFAULT_DASH_LENGTH_DP
        this.dashGapDp = DEFAULT_DASH_GAP_DP

        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(it, R.styleable.DashedLineView, 0, 0)

            orientation =
                typedArray.getInt(R.styleable.DashedLineView_dashedLineOrientation, ORIENTATION_HORIZONTAL)
            // getDimension returns pixels, so dividing by density stores dp. For example, a "2dp"
            // attribute at density 3 reads as 6 px and is stored as 2. The default goes through
            // convertDpToPx first so it is in the same units as an attribute value.
            this.lineWidthDp = typedArray.getDimension(
                    R.styleable.DashedLineView_dashedLineWidth,
                    DEFAULT_LINE_WIDTH_DP.convertDpToPx() // 默认值也需要转换为 px
                ) / typedArray.resources.displayMetrics.density
            this.lineColor = typedArray.getColor(
                R.styleable.DashedLineView_dashedLineColor,
                ContextCompat.getColor(context, R.color.hl_ui_black_15)
            )
            this.dashLengthDp = typedArray.getDimension(
                    R.styleable.DashedLineView_dashedDashLength,
                    DEFAULT_DASH_LENGTH_DP.convertDpToPx() // 默认值也需要转换为 px
                ) / typedArray.resources.displayMetrics.density
            this.dashGapDp = typedArray.getDimension(
                    R.styleable.DashedLineView_dashedDashGap,
                    DEFAULT_DASH_GAP_DP.convertDpToPx() // 默认值也需要转换为 px
                ) / typedArray.resources.displayMetrics.density

            phaseRatio =
                typedArray.getFloat(R.styleable.DashedLineView_dashedPhaseRatio, DEFAULT_PHASE_RATIO)
                    .coerceIn(0f, 1f)

            typedArray.recycle()
        }
        // Runs whether or not attrs is null, so stroke, colour and dash effect are set before the
        // first draw.
        updatePaint() // 初始化画笔
    }

    /**
     * 更新画笔属性，包括线条宽度、颜色和虚线效果。
     */
    private fun updatePaint() {
        // Dash length and gap become the on and off intervals of the DashPathEffect, and the phase
        // shifts where the pattern starts along the line.
        val lineWidthPx = lineWidthDp.convertDpToPx()
        val dashLengthPx = dashLengthDp.convertDpToPx()
        val dashGapPx = dashGapDp.convertDpToPx()
        val phaseOffsetPx = phaseRatio * dashLengthPx

        paint.run {
            strokeWidth = lineWidthPx
            color = lineColor
            pathEffect = DashPathEffect(
                floatArrayOf(dashLengthPx, dashGapPx), phaseOffsetPx
            )
        }
    }

    private fun Float.convertDpToPx(): Float = dp(context, this)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 计算中心位置，两端各留出半个画笔宽度
        val halfStroke = paint.strokeWidth / 2

        // A horizontal line runs at half the height from halfStroke to width minus halfStroke, and
        // a vertical line does the same along the y axis. Example: width 100 with a 2 px stroke
        // gives a line from x=1 to x=99.
        when (orientation) {
            ORIENTATION_HORIZONTAL -> {
                val centerY = height / 2f
                canvas.drawLine(halfStroke, centerY, width - halfStroke, centerY, paint)
            }

            ORIENTATION_VERTICAL -> {
                val centerX = width / 2f
                canvas.drawLine(centerX, halfStroke, centerX, height - halfStroke, paint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // toInt truncates, so a 2.5 px stroke gives a thickness of 2 px.
        val lineWidthPx = lineWidthDp.convertDpToPx().toInt() // 将 dp 转换为 px

        // 定义一个变量来存储根据方向决定的尺寸
        val desiredWidth: Int
        val desiredHeight: Int
        // 根据 orientation 来设置宽和高
        when (orientation) {
            ORIENTATION_HORIZONTAL -> {
                desiredWidth = MeasureSpec.getSize(widthMeasureSpec) // 横向时，宽度取父容器给定的尺寸
                desiredHeight = lineWidthPx // 横向时，高度为 lineWidthPx
            }

            ORIENTATION_VERTICAL -> {
                desiredWidth = lineWidthPx // 纵向时，宽度为 lineWidthPx
                desiredHeight = MeasureSpec.getSize(heightMeasureSpec) // 纵向时，高度取父容器给定的尺寸
            }

            else -> {
                desiredWidth = lineWidthPx
                desiredHeight = MeasureSpec.getSize(heightMeasureSpec) // 其他取值按纵向测量
            }
        }
        // 使用 resolveSize 保证尺寸在允许的范围内，并符合父容器的约束
        val width = View.resolveSize(desiredWidth, widthMeasureSpec)
        // resolveSize gives the spec size under EXACTLY, the smaller of desired and spec under
        // AT_MOST, and the desired size under UNSPECIFIED. So a wrap_content thickness stays at
        // the stroke width.
        val height = View.resolveSize(desiredHeight, heightMeasureSpec)
        setMeasuredDimension(width, height) // 设置最终的宽度和高度
    }
}
