package com.syralix.sound.ui_component.equalizer.helper

/**
 * 频率映射器接口
 *
 * 定义频率与像素坐标之间的映射关系。
 */
interface IFrequencyMapper {

    /**
     * 将频率值映射到 X 坐标（像素）
     *
     * @param frequency 频率值（Hz）
     * @param plotWidth 绘图区域宽度（像素）
     * @param offsetX X 方向偏移（像素）
     * @return X 坐标（像素）
     */
    fun frequencyToX(frequency: Float, plotWidth: Float, offsetX: Float): Float

    /**
     * 将增益值映射到 Y 坐标（像素）
     *
     * @param gain 增益值（dB）
     * @param plotBottom 绘图区域底部位置（像素）
     * @param plotHeight 绘图区域高度（像素）
     * @return Y 坐标（像素）
     */
    fun gainToY(gain: Float, plotBottom: Float, plotHeight: Float): Float

    /**
     * 获取标准频率标签（用于显示）
     *
     * @return 标准频率标签列表（Hz）
     */
    fun getStandardFrequencies(): List<Float>

    /**
     * 获取增益刻度线
     *
     * @return 增益值列表（dB）
     */
    fun getGainLabelLines(): List<Float>

    /**
     * 获取所有网格频率（用于绘制网格线）
     *
     * @return 所有网格频率列表（Hz）
     */
    fun getAllGridFrequencies(): List<Float>

    /**
     * 获取频率标签文本
     *
     * @param frequency 频率值（Hz）
     * @return 格式化的频率标签文本
     */
    fun getFrequencyLabel(frequency: Float): String
}
