/*
 * Converts between frequency and horizontal position on a logarithmic 20 Hz to 24 kHz axis, and
 * between decibel values and vertical position. The frequency methods work relative to the plot
 * with optional side padding, and the map variants add or subtract plotLeft to give screen
 * coordinates. Gain is linear from -18 dB at plotBottom to 18 dB at the top, and the volume scale
 * places 0 on the 18 dB line and -90 at the view bottom.
 */
package com.syralix.sound.ui_component.equalizer.mtbd

import kotlin.math.exp
import kotlin.math.ln

/**
 * 用于 20Hz~24kHz 的对数频率映射：
 * - 内部计算统一为“相对坐标”（0~width）
 * - 屏幕版方法在外层加 plotLeft
 */
object MtdbFrequencyMapper {
    private const val MIN_FREQ = 20f
    private const val MAX_FREQ = 24000f
    private const val FFT_MAX_FREQ = 20000f

    private val logMin = kotlin.math.ln(MIN_FREQ.toDouble()).toFloat()
    private val logMax = kotlin.math.ln(MAX_FREQ.toDouble()).toFloat()

    // 标尺线频率：30Hz,50,100,200,500,1k,2k,5k,10k,20k
    val standardFrequencies = listOf(
        30f, 50f, 100f, 200f, 500f,
        1000f, 2000f, 5000f, 10000f, 20000f
    )

    // X轴刻度（全部）
    val allGridFrequencies: List<Float> = listOf(
        20f,30f, 40f, 50f,60f, 70f, 80f, 90f,
        100f,200f,300f,400f,500f,600f,700f,800f,900f,
        1000f,2000f, 3000f,4000f,5000f,6000f,7000f,8000f,9000f,
        10000f,
        20000f
    )
    
    // Gain标签线（Y轴横线值）：-18,-15,-12,-9,-6,-3,0,3,6,9,12,15,18
    val gainLabelLines: List<Float> = listOf(
        -18f, -15f, -12f, -9f, -6f, -3f, 0f, 3f, 6f, 9f, 12f, 15f, 18f
    )
    
    // Volume标签线（Y轴横线值，右面）：-90,-80,-70,-60,-50,-40,-30,-20,-10,0
    val volumeLabelLines: List<Float> = listOf(
        -90f, -80f, -70f, -60f, -50f, -40f, -30f, -20f, -10f, 0f
    )

    // 频率到相对坐标
    fun frequencyToX(frequency: Float, width: Float, padding: Float = 0f): Float {
        // Out-of-range frequencies are pinned to the ends of the axis.
        val clamped = frequency.coerceIn(MIN_FREQ, MAX_FREQ)
        val logFreq = ln(clamped.toDouble()).toFloat()
        val usableWidth = width - 2f * padding
        // Example: 1000 Hz gives (ln 1000 − ln 20) / (ln 24000 − ln 20) ≈ 3.91 / 7.09 ≈ 0.55 of
        // the usable width.
        val ratio = (logFreq - logMin) / (logMax - logMin)
        return padding + ratio * usableWidth
    }

    // 相对坐标到频率
    fun xToFrequency(x: Float, width: Float, padding: Float = 0f): Float {
        val usableWidth = width - 2f * padding
        // Clamping the ratio turns positions outside the usable width into 20 Hz or 24 kHz.
        val ratio = ((x - padding) / usableWidth).coerceIn(0f, 1f)
        val logFreq = logMin + ratio * (logMax - logMin)
        return exp(logFreq.toDouble()).toFloat()
    }

    /**
     * 获取某个频率的标签字符串（用于标尺绘制）
     */
    fun getFrequencyLabel(frequency: Float): String {
        return when {
            // Truncation means 1500 is labelled "1k".
            frequency >= 1000f -> "${(frequency / 1000f).toInt()}k"
            else -> frequency.toInt().toString()
        }
    }

    // 绝对坐标（屏幕坐标系）
    fun mapFrequencyToX(
        frequency: Float,
        plotLeft: Float,
        plotRight: Float,
        plotWidth: Float
    ): Float {
        return plotLeft + frequencyToX(frequency, plotWidth, 0f)
    }

    fun mapXToFrequency(x: Float, plotLeft: Float, plotWidth: Float): Float {
        // Because of the 20 kHz cap, positions past 20 kHz on the 24 kHz axis report 20 kHz.
        return xToFrequency(x - plotLeft, plotWidth, 0f).coerceIn(MIN_FREQ, FFT_MAX_FREQ)
    }

    /**
     * Volume 到 Y 坐标的映射（右侧Y轴）
     * @param volume Volume值（相对增益，范围-90到0）
     * @param viewHeight 视图高度
     * @param plotBottom 绘图区域底部（-18 dB的Y坐标）
     * @param plotHeight 绘图区域高度
     * @return Y坐标（屏幕坐标系）
     */
    fun volumeToY(volume: Float, viewHeight: Float, plotBottom: Float, plotHeight: Float): Float {
        // 先将Volume值裁剪到有效范围
        val clampedVolume = volume.coerceIn(-90f, 0f)
        // Volume -90对应viewHeight（底部），Volume 0对应18 dB的位置（绘图区域顶部）
        val volumeRange = 0f - (-90f)  // 90
        val ratio = (clampedVolume - (-90f)) / volumeRange  // Volume -90时为0，Volume 0时为1
        // Example: -45 gives a ratio of 0.5, which lands halfway between the view bottom and the
        // 18 dB line.
        return viewHeight - ratio * (viewHeight - gainToY(18f, plotBottom, plotHeight))
    }

    // Gain 到 Y 坐标的映射（左侧Y轴）
    fun gainToY(gain: Float, plotBottom: Float, plotHeight: Float): Float {
        // -18 dB对应plotBottom（底部），18 dB对应plotTop（顶部）
        val gainRange = 18f - (-18f)  // 36
        val ratio = (gain + 18f) / gainRange  // -18 dB时为0，18 dB时为1
        // Example: 0 dB gives a ratio of 0.5, so y sits half the plot height above plotBottom.
        return plotBottom - ratio * plotHeight
    }

    fun yToGain(y: Float, plotBottom: Float, plotHeight: Float): Float {
        val ratio = (plotBottom - y) / plotHeight
        val gainRange = 18f - (-18f)  // 36
        // The result is not clamped, so a y outside the plot gives gains beyond ±18 dB.
        return ratio * gainRange - 18f
    }
}
