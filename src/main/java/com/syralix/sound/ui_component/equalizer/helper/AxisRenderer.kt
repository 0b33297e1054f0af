/*
 * Draws the text labels around an equalizer plot: frequency labels along the bottom, gain labels
 * beside the plot and volume labels in a vertical column. The host passes plot geometry through
 * updatePlotRect and sets a frequencyMapper. onDraw draws nothing until both exist, and then takes
 * x and y positions from the mapper. Color and size setters push their values into the drawing
 * paints. updatePaintAttributes re-applies them all and also clears the label widths that the
 * getters measure lazily.
 */
package com.syralix.sound.ui_component.equalizer.helper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

import androidx.core.content.ContextCompat

import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.util.dp
import com.syralix.sound.ui_component.util.sp

/**
 * 坐标轴渲染器
 *
 * 功能：
 * - 绘制频率坐标轴标签
 * - 绘制增益坐标轴标签
 * - 绘制音量坐标轴标签（竖直分布，根据增益范围动态调整）
 *
 */
class AxisRenderer(private val context: Context) {

    // region Public Properties - 公共属性

    var frequencyMapper: IFrequencyMapper? = null

    /**
     * Each flag turns one of the three draw passes in onDraw on or off; the stored geometry is
     * kept either way.
     */
    var showFrequencyLabels = true
    var showGainLabels = true
    var showVolumeLabels = true

    /**
     * Setting a color writes it straight into the matching paint, so the next onDraw uses it
     * without a call to updatePaintAttributes.
     */
    var frequencyLabelColor: Int = ContextCompat.getColor(context, R.color.profession_waveform_graph_axis_tag)
        set(value) {
            field = value
            frequencyLabelPaint.color = value
        }

    var gainLabelColor: Int = ContextCompat.getColor(context, R.color.profession_waveform_graph_axis_gain_tag)
        set(value) {
            field = value
            gainLabelPaint.color = value
        }

    var volumeLabelColor: Int = ContextCompat.getColor(context, R.color.profession_volume_tag)
        set(value) {
            field = value
            volumeLabelPaint.color = value
        }

    /**
     * Sizes are held in sp and converted to pixels with sp() whenever they are stored into a
     * paint.
     */
    var frequencyLabelTextSize: Float = 10f
        set(value) {
            field = value
            frequencyLabelPaint.textSize = sp(context, value).toFloat()
        }

    var gainLabelTextSize: Float = 10f
        set(value) {
            field = value
            gainLabelPaint.textSize = sp(context, value).toFloat()
            measureGainLabelPaint.textSize = sp(context, value).toFloat()
        }

    var volumeLabelTextSize: Float = 10f
        set(value) {
            field = value
            volumeLabelPaint.textSize = sp(context, value).toFloat()
            measureVolumeLabelPaint.textSize = sp(context, value).toFloat()
        }

    /**
     * Gain labels run from gainRangeMin to gainRangeMax, both ends included, in gainLabelInterval
     * steps; the defaults give nine labels, -12 to +12 by 3. The interval must be positive or
     * getGainLabels never leaves its loop.
     */
    var gainRangeMin: Float = -12f
    var gainRangeMax: Float = 12f
    var gainLabelInterval: Float = 3f

    /**
     * The defaults give eleven volume labels, -90 to 0 by 10; getVolumeLabels needs a positive
     * interval in the same way.
     */
    var volumeRangeMin: Float = -90f
    var volumeRangeMax: Float = 0f
    var volumeLabelInterval: Float = 10f

    // endregion

    // region Private Properties - 私有属性

    // 绘图相关属性
    private var plotRectInitialized = false
    private var plotLeft: Float = 0f
    private var plotWidth: Float = 0f
    private var plotHeight: Float = 0f
    private var plotBottom: Float = 0f
    private var viewHeight: Float = 0f
    /**
     * These are the right edges of the volume and gain label columns, since both paints align text
     * to the right.
     */
    private var volumeLabelX: Float = 0f
    private var gainLabelX: Float = 0f

    // Paint 对象
    private val frequencyLabelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = frequencyLabelColor
        textSize = sp(context, frequencyLabelTextSize).toFloat()
        textAlign = Paint.Align.CENTER
    }

    private val gainLabelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = gainLabelColor
        textSize = sp(context, gainLabelTextSize).toFloat()
        textAlign = Paint.Align.RIGHT
    }

    private val volumeLabelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = volumeLabelColor
        textSize = sp(context, volumeLabelTextSize).toFloat()
        textAlign = Paint.Align.RIGHT
    }

    // 测量用的 Paint（用于测量文本宽度，避免影响绘制状态）
    private val measureGainLabelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(context, gainLabelTextSize).toFloat()
    }

    private val measureVolumeLabelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(context, volumeLabelTextSize).toFloat()
    }

    // 缓存测量值，避免重复计算
    private var _gainLabelWidth: Float = 0f
    private var _volumeLabelWidth: Float = 0f
    /**
     * Zero marks the width as not yet measured; the first read measures the top label, for example
     * "+12dB" with the default range. Changing the range or text size keeps the old width until
     * updatePaintAttributes resets it.
     */
    private val cachedGainLabelWidth: Float
        get() {
            if (_gainLabelWidth == 0f) {
                val sampleGainText = "+${gainRangeMax.toInt()}dB"
                _gainLabelWidth = measureGainLabelPaint.measureText(sampleGainText)
            }
            return _gainLabelWidth
        }
    private val cachedVolumeLabelWidth: Float
        get() {
            if (_volumeLabelWidth == 0f) {
                val sampleVolumeText = "${volumeRangeMax.toInt()}dB"
                _volumeLabelWidth = measureVolumeLabelPaint.measureText(sampleVolumeText)
            }
            return _volumeLabelWidth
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
        volumeLabelX: Float,
        gainLabelX: Float
    ) {
        this.plotLeft = plotLeft
        this.plotWidth = plotWidth
        this.plotHeight = plotHeight
        this.plotBottom = plotBottom
        this.viewHeight = viewHeight
        this.volumeLabelX = volumeLabelX
        this.gainLabelX = gainLabelX
        plotRectInitialized = true
    }

    /**
     * 绘制坐标轴标签
     */
    fun onDraw(canvas: Canvas) {
        if (!plotRectInitialized || frequencyMapper == null) return

        // The second read gives a non-null local, because the mutable property cannot be
        // smart-cast.
        val mapper = frequencyMapper ?: return

        if (showFrequencyLabels) {
            drawFrequencyLabels(canvas, mapper)
        }

        if (showGainLabels) {
            drawGainLabels(canvas, mapper)
        }

        if (showVolumeLabels) {
            drawVolumeLabels(canvas, mapper)
        }
    }

    /**
     * 获取增益标签的宽度（用于布局计算）
     */
    fun getGainLabelWidth(): Float = cachedGainLabelWidth

    /**
     * 获取音量标签的宽度（用于布局计算）
     */
    fun getVolumeLabelWidth(): Float = cachedVolumeLabelWidth

    /**
     * 获取音量标签列表
     */
    fun getVolumeLabels(): List<Float> {
        val labels = mutableListOf<Float>()
        var db = volumeRangeMin
        while (db <= volumeRangeMax) {
            labels.add(db)
            db += volumeLabelInterval
        }
        return labels
    }

    /**
     * 获取增益标签列表
     */
    fun getGainLabels(): List<Float> {
        val labels = mutableListOf<Float>()
        var gain = gainRangeMin
        while (gain <= gainRangeMax) {
            labels.add(gain)
            gain += gainLabelInterval
        }
        return labels
    }

    /**
     * Re-applies every color and size to the paints and resets both cached widths, so call it
     * after any change that should alter the label widths used for layout.
     */
    fun updatePaintAttributes() {
        frequencyLabelPaint.color = frequencyLabelColor
        frequencyLabelPaint.textSize = sp(context, frequencyLabelTextSize).toFloat()

        gainLabelPaint.color = gainLabelColor
        gainLabelPaint.textSize = sp(context, gainLabelTextSize).toFloat()

        volumeLabelPaint.color = volumeLabelColor
        volumeLabelPaint.textSize = sp(context, volumeLabelTextSize).toFloat()

        measureGainLabelPaint.textSize = sp(context, gainLabelTextSize).toFloat()
        measureVolumeLabelPaint.textSize = sp(context, volumeLabelTextSize).toFloat()

        // 重置缓存的宽度值，强制下次重新计算
        _gainLabelWidth = 0f
        _volumeLabelWidth = 0f
    }

    // endregion

    // region Private Methods - 私有绘制方法

    /**
     * 绘制频率标签（底部）
     */
    private fun drawFrequencyLabels(canvas: Canvas, mapper: IFrequencyMapper) {
        val labelY = viewHeight - dp(context, 8f)
        val frequencies = mapper.getStandardFrequencies()
        // The baseline sits 8dp above the view's bottom. 10 Hz and anything above 20000 Hz is
        // skipped, as is any position left of the view or right of the plot's right edge.
        frequencies.forEach { freq ->
            if (freq == 10f || freq > 20000f) return@forEach

            // The mapper returns plot-relative pixels when given zero offset, so plotLeft is added
            // to get view coordinates.
            val xPos = plotLeft + mapper.frequencyToX(freq, plotWidth, 0f)

            if (xPos >= 0 && xPos <= plotLeft + plotWidth) {
                canvas.drawText(mapper.getFrequencyLabel(freq), xPos, labelY, frequencyLabelPaint)
            }
        }
    }

    /**
     * 绘制增益标签
     */
    private fun drawGainLabels(canvas: Canvas, mapper: IFrequencyMapper) {
        val gainLabels = getGainLabels()

        gainLabels.forEach { gain ->
            val yPos = mapper.gainToY(gain, plotBottom, plotHeight)

            // Only the top value carries the unit: with the defaults the labels read +12dB, +9,
            // +6, +3, 0, -3 down to -12. toInt truncates, so 1.5 would show as +1.
            val label = when {
                gain == gainRangeMax -> "+${gain.toInt()}dB"
                gain > 0 -> "+${gain.toInt()}"
                gain == 0f -> "0"
                else -> "${gain.toInt()}"
            }

            val textHeight = gainLabelPaint.descent() - gainLabelPaint.ascent()
            // Shifts the baseline so the text's vertical center lands on yPos: with ascent -10 and
            // descent 3 the height is 13 and the baseline is yPos + 3.5, so the glyphs span yPos -
            // 6.5 to yPos + 6.5.
            val textY = yPos + (textHeight / 2f) - gainLabelPaint.descent()

            canvas.drawText(label, gainLabelX, textY, gainLabelPaint)
        }
    }

    /**
     * 绘制音量标签（竖直均匀分布）
     */
    private fun drawVolumeLabels(canvas: Canvas, mapper: IFrequencyMapper) {
        val volumeLabels = getVolumeLabels()
        // Volume labels are spaced by index, not mapped through the mapper: the first one
        // (volumeRangeMin) sits on the frequency-label baseline and the last one at the y of
        // gainRangeMax.
        val labelYStart = viewHeight - dp(context, 8f)
        val yStart = labelYStart

        val gainLineY = mapper.gainToY(gainRangeMax, plotBottom, plotHeight)
        val yEnd = gainLineY
        // yRange is negative because the top line has the smaller y. With yStart 500, yEnd 50 and
        // ten labels, index 3 gets ratio 1/3 and y 350, and index 9 gets y 50.
        val yRange = yEnd - yStart

        // With a single label the ratio would divide by zero, so that label is placed at yStart.
        volumeLabels.forEachIndexed { index, volume ->
            val yPos = if (volumeLabels.size > 1) {
                val ratio = index.toFloat() / (volumeLabels.size - 1)
                yStart + yRange * ratio
            } else {
                yStart
            }

            // Volume labels show no sign or unit and are truncated to whole numbers.
            val label = volume.toInt().toString()

            val textHeight = volumeLabelPaint.descent() - volumeLabelPaint.ascent()
            val textY = yPos + (textHeight / 2f) - volumeLabelPaint.descent()

            canvas.drawText(label, volumeLabelX, textY, volumeLabelPaint)
        }
    }

    // endregion
}
