package com.syralix.sound.ui_component.equalizer.mtbd

import kotlin.math.sqrt

/**
 * 多段压限中一个频段的参数。
 * [fqon] 频段是否存在；[fqLow]/[fqHigh] 频段上下限频率（Hz）；[composable] 本段压缩是否启用；
 * [threshold]/[range]/[outputGain] 单位 dB，[ratio] 压缩比；[type] 设备侧的频段类型。
 */
data class BandData(
    var fqon: Boolean = false,
    var composable: Boolean = true,
    var threshold: Float = -18f,
    var ratio: Float = 4f,
    var range: Float = -6f,
    var outputGain: Float = 0f,
    var type: Int = 0,
) {
    var fqLow: Float = 0f
    var fqHigh: Float = 0f

    /** Geometric centre of the band; setting it moves the band and keeps its width in octaves. */
    fun getFqMid(): Float = sqrt(fqLow * fqHigh)

    fun setFqMid(mid: Float) {
        val halfWidth = sqrt(fqHigh / fqLow)
        fqLow = mid / halfWidth
        fqHigh = mid * halfWidth
    }
}
