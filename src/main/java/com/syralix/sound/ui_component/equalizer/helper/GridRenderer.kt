/*
 * Draws the equalizer's grid. It puts a vertical line at each grid frequency from the mapper up to
 * maxFrequencyGridRange, and a horizontal line at each gain value the mapper lists. The host must
 * call updatePlotRect and set frequencyMapper before onDraw draws anything. Positions come from
 * the mapper's frequencyToX and gainToY, using the stored plot geometry.
 */
package com.syralix.sound.ui_component.equalizer.helper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

import androidx.core.content.ContextCompat

import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.util.dp

/**
 * 网格线渲染器
 *
 * 功能：
 * - 绘制频率网格线（垂直线）
 * - 绘制增益网格线（水平线）
 *
 */
class GridRenderer(private val context: Context) {

    // region Public Properties - 公共属性

    var frequencyMapper: IFrequencyMapper? = null

    var gridLineColor: Int = ContextCompat.getColor(context, R.color.profession_waveform_graph_axis_line)
        set(value) {
            field = value
            gridPaint.color = value
        }

    /**
     * The width is given in dp and converted to pixels whenever it is stored in the paint.
     */
    var gridLineWidth: Float = 1f
        set(value) {
            field = value
            gridPaint.strokeWidth = dp(context, value).toFloat()
        }

    var showFrequencyGrid: Boolean = true
    var showGainGrid: Boolean = true
    /**
     * Grid frequencies above this value, in Hz, are skipped.
     */
    var maxFrequencyGridRange: Float = 20000f

    // endregion

    // region Private Properties - 私有属性

    //绘图相关属性
    private var plotRectInitialized = false
    private var plotLeft: Float = 0f
    private var plotWidth: Float = 0f
    private var plotHeight: Float = 0f
    private var plotBottom: Float = 0f
    private var viewHeight: Float = 0f
    /**
     * This is the x where horizontal gain lines stop; they always start at the view's left edge, x
     * 0.
     */
    private var horizontalLineEndX: Float = 0f

    //Paint 对象
    private val gridPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = gridLineColor
        strokeWidth = dp(context, gridLineWidth).toFloat()
        style = Paint.Style.STROKE
    }

    // endregion

    // region Public Methods - 公共方法

    /**
     * 更新绘图区域信息
     */
    fun updatePlotRect(
        plotLeft: Float,
        plotWidth: Float,
        plotHeight: Float,
        plotBottom: Float,
        viewHeight: Float,
        horizontalLineEndX: Float
    ) {
        this.plotLeft = plotLeft
        this.plotWidth = plotWidth
        this.plotHeight = plotHeight
        this.plotBottom = plotBottom
        this.viewHeight = viewHeight
        this.horizontalLineEndX = horizontalLineEndX
        plotRectInitialized = true
    }

    /**
     * 绘制网格线
     */
    fun onDraw(canvas: Canvas) {
        if (!plotRectInitialized || frequencyMapper == null) return

        val mapper = frequencyMapper ?: return

        if (showFrequencyGrid) {
            drawFrequencyGrid(canvas, mapper)
        }

        if (showGainGrid) {
            drawGainGrid(canvas, mapper)
        }
    }

    /**
     * Re-applies the color and width to the paint; the property setters already do this one at a
     * time.
     */
    fun updatePaintAttributes() {
        gridPaint.color = gridLineColor
        gridPaint.strokeWidth = dp(context, gridLineWidth).toFloat()
    }

    // endregion

    // region Private Methods - 私有绘制方法

    /**
     * 绘制频率网格线（垂直线）
     */
    private fun drawFrequencyGrid(canvas: Canvas, mapper: IFrequencyMapper) {
        val allGridFrequencies = mapper.getAllGridFrequencies()

        allGridFrequencies.forEach { freq ->
            if (freq > maxFrequencyGridRange) return@forEach

            // frequencyToX is plot-relative with zero offset, so plotLeft converts it to view
            // coordinates. Lines outside the range from 0 to the plot's right edge are not drawn.
            val xPos = plotLeft + mapper.frequencyToX(freq, plotWidth, 0f)

            if (xPos >= 0 && xPos <= plotLeft + plotWidth) {
                // Vertical lines span the whole view height, not just the plot area.
                canvas.drawLine(xPos, 0f, xPos, viewHeight, gridPaint)
            }
        }
    }

    /**
     * 绘制增益网格线（水平线）
     */
    private fun drawGainGrid(canvas: Canvas, mapper: IFrequencyMapper) {
        // Gain lines come from the mapper, not from AxisRenderer's gain range, so grid lines and
        // gain labels line up only when both give the same values.
        val gainLabels = mapper.getGainLabelLines()

        gainLabels.forEach { gain ->
            val yPos = mapper.gainToY(gain, plotBottom, plotHeight)
            canvas.drawLine(0f, yPos, horizontalLineEndX, yPos, gridPaint)
        }
    }

    // endregion
}
