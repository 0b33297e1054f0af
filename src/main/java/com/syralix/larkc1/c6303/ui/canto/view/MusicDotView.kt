/*
 * Draws a fixed-colour I-shaped mark: a short horizontal bar at the top and bottom, joined by a
 * thin vertical bar through the view's centre. Sizes are converted from dp once at construction.
 * onMeasure requests room for the shape plus padding, onSizeChanged centres three cached
 * rectangles in the final size, and onDraw only fills them. setLineDimensions recomputes the same
 * rectangles from new dp values.
 */
package com.syralix.larkc1.c6303.ui.canto.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 由上下两条横线和一条竖线组成的指示图标视图 (MusicDotView)
 * 尺寸以 dp 定义，按屏幕密度换算为像素。
 */
class MusicDotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 画笔
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFF66454")
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.SQUARE // 方形端点
    }

    // 线段尺寸属性(以dp单位)
    private val dp4 = dp2px(4f) // 横线长度
    private val dp1 = dp2px(1f) // 线段粗细
    /**
     * Holds 32dp, the distance from the top of the upper bar to the bottom of the lower bar.
     */
    private val dp34 = dp2px(32f) // 竖线总高度
    private val dp4Padding = dp2px(4f)

    // 预先计算好矩形坐标，避免在 onDraw 时重复创建
    private val topLineRect = RectF()
    private val bottomLineRect = RectF()
    private val verticalLineRect = RectF()


    /**
     * 根据measureSpec 自适应函数
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // At density 2, dp4 and dp4Padding are 8.5 each and dp34 is 64.5, so the view asks for 25
        // x 81. resolveSize accepts a smaller AT_MOST limit and always takes an EXACTLY size.
        val viewWidth = (dp4 + dp4Padding * 2).toInt()
        val viewHeight = (dp34 + dp4Padding * 2).toInt()
        setMeasuredDimension(
            resolveSize(viewWidth, widthMeasureSpec),
            resolveSize(viewHeight, heightMeasureSpec)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val cx = w / 2f
        val cy = h / 2f

        // Half of dp4, the horizontal bar length, so both bars span cx ± dp4/2.
        val halfThickness = dp4 / 2f

        // 上横线
        val topTop = cy - dp34 / 2f
        topLineRect.set(
            cx - halfThickness,
            topTop,
            cx + halfThickness,
            topTop + dp1
        )

        // 下横线
        val bottomTop = cy + dp34 / 2f - dp1
        // The bottom bar ends at cy + dp34/2, mirroring the top bar about cy.
        bottomLineRect.set(
            cx - halfThickness,
            bottomTop,
            cx + halfThickness,
            bottomTop + dp1
        )

        // 竖线
        verticalLineRect.set(
            cx - dp1 / 2f,
            topTop,
            cx + dp1 / 2f,
            bottomTop + dp1
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制
        canvas.drawRect(topLineRect, linePaint)
        canvas.drawRect(bottomLineRect, linePaint)
        canvas.drawRect(verticalLineRect, linePaint)
    }


    private fun dp2px(dp: Float): Float {
        val density = resources.displayMetrics.density
        return dp * density + 0.5f
    }


    // 动态修改器
    fun setLineColor(color: Int) {
        linePaint.color = color
        invalidate()
    }

    /**
     * 动态设置线段参数
     * @param topBottomLengthDp 横线的总长度
     * @param verticalHeightDp 竖线的总长度
     * @param lineThicknessDp 线的宽度（竖线为粗细，横线为高度）
     */
    fun setLineDimensions(topBottomLengthDp: Float, verticalHeightDp: Float, lineThicknessDp: Float) {
        // Centres on the current width and height, which are 0 before layout. A later
        // onSizeChanged rebuilds the rectangles from the default dp sizes.
        val widthPx = dp2px(topBottomLengthDp)
        val heightPx = dp2px(verticalHeightDp)
        val lineSizePx = dp2px(lineThicknessDp)

        val cx = width / 2f
        val cy = height / 2f

        val halfW = widthPx / 2f
        val halfH = heightPx / 2f

        // 更新坐标
        val topY = cy - halfH
        topLineRect.set(cx - halfW, topY, cx + halfW, topY + lineSizePx)

        // Example: height 100, heightPx 60, lineSizePx 2 give topY 20 and bottomY 78, so the
        // vertical bar spans 20 to 80.
        val bottomY = cy + halfH - lineSizePx
        bottomLineRect.set(cx - halfW, bottomY, cx + halfW, bottomY + lineSizePx)

        val halfVw = lineSizePx / 2f
        verticalLineRect.set(cx - halfVw, topY, cx + halfVw, bottomY + lineSizePx)

        invalidate()
    }

}
