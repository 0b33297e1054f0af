/*
 * Holds multiband compressor settings: an enable flag, a band array that defaults to six BandData
 * entries, and a total output gain. Its equals and hashCode compare the array by content.
 */
package com.syralix.sound.ui_component.equalizer.mtbd

/**
 * 多段压限参数数据类。
 */
data class MtbdCompressorParams(
    /**
     * 多段压限是否启用。
     */
    var enable: Boolean = true,
    /**
     * 各频段的参数列表。
     */
    var bands: Array<BandData> = Array(6) { BandData() },
    /**
     * 总输出增益 (Output Gain)
     */
    var outputGainTotal: Float = 0f
) {
    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MtbdCompressorParams

        if (enable != other.enable) return false
        // This compares element by element, because a data class would otherwise compare array
        // references, so copies with equal bands would be unequal.
        if (!bands.contentEquals(other.bands)) return false
        return outputGainTotal == other.outputGainTotal
    }

    override fun hashCode(): Int {
        var result = enable.hashCode()
        result = 31 * result + bands.contentHashCode()
        result = 31 * result + outputGainTotal.hashCode()
        return result
    }
}
