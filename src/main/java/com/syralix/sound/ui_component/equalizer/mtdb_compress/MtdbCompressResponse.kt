package com.syralix.sound.ui_component.equalizer.mtdb_compress

/**
 * [MtdbCompressAlgorithm] 的计算结果：每个频段在 1024 个对数频率列上的增益曲线（dB）。
 * [bandGain] 压缩开启时的增益，[bandGainOff] 按压缩使能取值的增益，[range] 最大调整后的增益，
 * [totalGain] 各段叠加，[enableNum] 生效的频段数。
 */
class MtdbCompressResponse {
    var enableNum: Int = 0
    val bandGain: Array<FloatArray> = Array(6) { FloatArray(1024) }
    val bandGainOff: Array<FloatArray> = Array(6) { FloatArray(1024) }
    val range: Array<FloatArray> = Array(6) { FloatArray(1024) }
    val totalGain: FloatArray = FloatArray(1024)
}
