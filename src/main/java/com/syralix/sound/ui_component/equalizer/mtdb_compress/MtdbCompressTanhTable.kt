package com.syralix.sound.ui_component.equalizer.mtdb_compress

import kotlin.math.tanh

/**
 * 频段交叠处的 tanh 过渡表：在 [start, end) 列上把 value 按 S 形曲线淡入（lookup）或淡出（lookdown）。
 */
object MtdbCompressTanhTable {
    private const val SIZE = 256
    // (1 + tanh(x)) / 2 sampled over x in [-3, 3]: rises from about 0 to about 1.
    private val rise = FloatArray(SIZE) { i -> ((1.0 + tanh(-3.0 + 6.0 * i / (SIZE - 1))) / 2.0).toFloat() }

    private fun weight(pos: Int, start: Int, end: Int): Float {
        val span = end - start
        if (span <= 1) return 1f
        val index = ((pos - start).toFloat() / (span - 1) * (SIZE - 1)).toInt().coerceIn(0, SIZE - 1)
        return rise[index]
    }

    fun lookupTanh(start: Int, end: Int, target: FloatArray, value: Float) {
        for (pos in start until minOf(end, target.size)) target[pos] = value * weight(pos, start, end)
    }

    fun lookdownTanh(start: Int, end: Int, target: FloatArray, value: Float) {
        for (pos in start until minOf(end, target.size)) target[pos] = value * (1f - weight(pos, start, end))
    }
}
