package com.syralix.sound.ui_component.equalizer.eq

import com.syralix.sound.ui_component.util.SpectrumRenderHelper
import kotlin.math.ln

/**
 * 均衡器频率映射工具类
 * 提供对数频率轴的转换功能
 */
object EqFrequencyMapper {
    
    // 均衡器主显示区域频率范围（Hz）
    private const val MIN_FREQ = 10f
    /**
     * The EQ axis spans 10 Hz to 24 kHz, which is wider than the 20 Hz to 20 kHz range used by the
     * FFT background, so the same frequency maps to different x in the two systems.
     */
    private const val MAX_FREQ = 24000f

    // 频谱(FFT)背景当前使用的上限频率（Hz）
    private const val FFT_MAX_FREQ = 20000f
    
    /**
     * Logarithms are computed once and passed to every mapping call to avoid recomputing them.
     */
    private val logMin = ln(MIN_FREQ)
    private val logMax = ln(MAX_FREQ)

    /**
     * 频率转 X 坐标
     * @param frequency 频率（Hz）
     * @param width 显示区域宽度（像素）
     * @param padding 左右边距（像素），默认 0
     * @return X 坐标（像素）
     */
    fun frequencyToX(frequency: Float, width: Float, padding: Float = 0f): Float {
        return SpectrumRenderHelper.frequencyToX(
            frequency = frequency,
            width = width,
            minFreq = MIN_FREQ,
            maxFreq = MAX_FREQ,
            logMin = logMin,
            logMax = logMax,
            padding = padding
        )
    }

    /**
     * X 坐标转频率
     * @param x X 坐标（像素）
     * @param width 显示区域宽度（像素）
     * @param padding 左右边距（像素），默认 0
     * @return 频率（Hz）
     */
    fun xToFrequency(x: Float, width: Float, padding: Float = 0f): Float {
        return SpectrumRenderHelper.xToFrequency(
            x = x,
            width = width,
            logMin = logMin,
            logMax = logMax,
            padding = padding
        )
    }

    /**
     * 百分比转频率（FFT 频谱背景：20Hz - 20kHz）
     * @param ratio 百分比（0-1，左=0，右=1）
     * @param minFrequency 最小频率（Hz）
     * @param maxFrequency 最大频率（Hz）
     * @return 频率（Hz）
     */
    fun percentToFrequency(ratio: Float, minFrequency: Float = 20f, maxFrequency: Float = FFT_MAX_FREQ): Float {
        return SpectrumRenderHelper.percentToFrequency(ratio, minFrequency, maxFrequency)
    }

    /**
     * 频率转百分比（FFT 频谱背景：20Hz - 20kHz）
     * @param frequency 频率（Hz）
     * @param minFrequency 最小频率（Hz）
     * @param maxFrequency 最大频率（Hz）
     * @return 百分比（0-1，左=0，右=1）
     */
    fun frequencyToPercent(frequency: Float, minFrequency: Float = 20f, maxFrequency: Float = FFT_MAX_FREQ): Float {
        return SpectrumRenderHelper.frequencyToPercent(frequency, minFrequency, maxFrequency)
    }

    // 基础频率点（稀疏底轴首尾）
    private val STARTER_FREQUENCIES = listOf(
        20f, 50f, 100f, 200f, 500f,
        1000f, 2000f, 5000f, 10000f,20000f
    )

    // 全部网格频率点（升序），用于网格线
    private val STANDARD_FREQUENCIES = (STARTER_FREQUENCIES + listOf(
        30f, 40f, 60f, 70f, 80f, 90f, 300f, 400f,
        600f, 700f, 800f, 900f, 3000f, 4000f, 6000f,
        7000f, 8000f, 9000f
    )).sorted()

    // 增益刻度值（升序）
    private val GAIN_LABEL_LINES = listOf(-12f, -9f, -6f, -3f, 0f, 3f, 6f, 9f, 12f)

    // 音量刻度值（升序）
    private val VOLUME_LABEL_LINES = listOf(-90f, -80f, -70f, -60f, -50f, -40f, -30f, -20f, -10f, 0f)

    /**
     * 获取标准频率点列表（用于绘制网格线）
     */
    fun getStandardFrequencies(): List<Float> {
        // Returns only the sparse axis points, despite the name; the full grid comes from
        // getAllGridFrequencies.
        return STARTER_FREQUENCIES
    }

    /**
     * 获取全部频率点列表，只显示固定频率点
     */
    fun getAllGridFrequencies(): List<Float> {
        return STANDARD_FREQUENCIES
    }

    /**
     * 增益刻度值列表（升序）
     */
    fun getGainLabelLines(): List<Float> {
        return GAIN_LABEL_LINES
    }

    private const val MAX_GAIN = 12f
    private const val MIN_GAIN = -12f
    private const val MAX_VOLUME = 0f
    private const val MIN_VOLUME = -90f
    /**
     * Volume is drawn on the same vertical scale as gain, with 0 dB volume placed where a +12 dB
     * gain sits.
     */
    private const val MAX_VOLUME_GAIN_EQUIVALENT = 12f // 基准，只是一个和EQ对齐的等效值

    /**
     * 音量刻度值列表（升序）
     *
     */
    fun getVolumeLabelLines(): List<Float> {
        return VOLUME_LABEL_LINES
    }



    /**
     * 获取频率标签
     * @param frequency 频率（Hz）
     * @return 格式化的频率标签
     */
    
    fun getFrequencyLabel(frequency: Float): String {
        // Integer division drops fractions: 1500 Hz gives "1k" and 2500 Hz gives "2k".
        return if (frequency >= 1000) {
            "${(frequency / 1000).toInt()}k"
        } else {
            "${frequency.toInt()}"
        }
    }
    /**
     * 频率转 X 坐标（用于 Path 计算）
     * @param frequency 频率（Hz）
     * @param plotLeft 绘图区域左边界（像素）
     * @param plotRight 绘图区域右边界（像素）
     * @param plotWidth 绘图区域宽度（像素）
     * @return X 坐标（像素）
     */
    fun mapFrequencyToX(frequency: Float, plotLeft: Float, plotRight: Float, plotWidth: Float): Float {
        return SpectrumRenderHelper.mapFrequencyToX(
            frequency,
            plotLeft,
            plotRight,
            plotWidth,
            MIN_FREQ,
            MAX_FREQ,
            logMin,
            logMax
        )
    }

    /**
     * X 坐标转频率
     * @param x X 坐标（像素）
     * @param plotLeft 绘图区域左边界（像素）
     * @param plotWidth 绘图区域宽度（像素）
     * @param coerce 是否限制在有效范围内，默认 true
     * @return 频率（Hz）
     */
    fun mapXToFrequency(x: Float, plotLeft: Float, plotWidth: Float, coerce: Boolean = true): Float {
        return if (coerce) {
            SpectrumRenderHelper.mapXToFrequency(
                x,
                plotLeft,
                plotWidth,
                logMin,
                logMax,
                20f,  // 使用 20Hz 而不是 MIN_FREQ (10Hz)
                FFT_MAX_FREQ
            )
        } else {
            SpectrumRenderHelper.mapXToFrequency(
                x,
                plotLeft,
                plotWidth,
                logMin,
                logMax
            )
        }
    }

    /**
     * 增益值转 Y 坐标
     * @param gain 增益值（dB）
     * @param plotBottom 绘图区域底部（像素）
     * @param plotHeight 绘图区域高度（像素）
     * @return Y 坐标（像素）
     */
    fun gainToY(gain: Float, plotBottom: Float, plotHeight: Float): Float {
        return SpectrumRenderHelper.gainToY(
            gain,
            plotBottom,
            plotHeight,
            MIN_GAIN,
            MAX_GAIN
        )
    }

    /**
     * Y 坐标转增益值
     * @param y Y 坐标（像素）
     * @param plotBottom 绘图区域底部（像素）
     * @param plotHeight 绘图区域高度（像素）
     * @return 增益值（dB）
     */
    fun yToGain(y: Float, plotBottom: Float, plotHeight: Float): Float {
        return SpectrumRenderHelper.yToGain(
            y,
            plotBottom,
            plotHeight,
            MIN_GAIN,
            MAX_GAIN
        )
    }

    /**
     * 音量值转 Y 坐标
     * @param volume 音量值（dB）
     * @param viewHeight 视图总高度（像素）
     * @param plotBottom 绘图区域底部（像素）
     * @param plotHeight 绘图区域高度（像素）
     * @return Y 坐标（像素）
     */
    fun volumeToY(volume: Float, viewHeight: Float, plotBottom: Float, plotHeight: Float): Float {
        return SpectrumRenderHelper.volumeToY(
            volume,
            viewHeight,
            plotBottom,
            plotHeight,
            MIN_VOLUME,
            MAX_VOLUME,
            MAX_VOLUME_GAIN_EQUIVALENT,
            MIN_GAIN,
            MAX_GAIN
        )
    }

}
