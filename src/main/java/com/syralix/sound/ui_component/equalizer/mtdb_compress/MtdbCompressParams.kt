/*
 * Carries the settings the compression algorithm reads: five crossover frequencies with on flags,
 * per-band arrays for compressor enable, threshold, ratio, range and output gain, and a global
 * gain outputGainT. The per-band arrays have six entries, one per band. By default every crossover
 * is off, and each band compresses at threshold -18, ratio 4, range -6 and gain 0.
 */
package com.syralix.sound.ui_component.equalizer.mtdb_compress

/**
 * 对应mtdb compress提交的参数
 * [fq] 分频频率，根据[fqon] 标识是否有效
 * [ratio] 压缩比例
 * [range] 最大调整值
 */
data class MtdbCompressParams(
    val fq: FloatArray = FloatArray(5) {
        /**
         * The algorithm reads fq and fqon at indices 0–4 and the per-band arrays at 0–5, so
         * shorter arrays make it throw.
         */
        return@FloatArray 0F
    },
    val fqon: BooleanArray = BooleanArray(5){
        return@BooleanArray false
    },
    val compenable: BooleanArray = BooleanArray(6) {
        return@BooleanArray true
    },
    val threshold: FloatArray = FloatArray(6) {
        return@FloatArray -18F
    },
    val ratio: FloatArray = FloatArray(6) {
        return@FloatArray 4F
    },
    val range: FloatArray = FloatArray(6) {
        return@FloatArray -6F
    },
    val outputGain: FloatArray = FloatArray(6) {
        return@FloatArray 0F
    },
    var outputGainT: Float = 0F,
) {
    // Compares array contents, since data-class equality would compare only array references.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MtdbCompressParams

        if (!fq.contentEquals(other.fq)) return false
        if (!fqon.contentEquals(other.fqon)) return false
        if (!compenable.contentEquals(other.compenable)) return false
        if (!threshold.contentEquals(other.threshold)) return false
        if (!ratio.contentEquals(other.ratio)) return false
        if (!range.contentEquals(other.range)) return false
        if (!outputGain.contentEquals(other.outputGain)) return false
        return outputGainT == other.outputGainT
    }

    // Hashes array contents to match equals, so mutating an array changes the hash of an object
    // already held in a hash set or map.
    override fun hashCode(): Int {
        var result = fq.contentHashCode()
        result = 31 * result + fqon.contentHashCode()
        result = 31 * result + compenable.contentHashCode()
        result = 31 * result + threshold.contentHashCode()
        result = 31 * result + ratio.contentHashCode()
        result = 31 * result + range.contentHashCode()
        result = 31 * result + outputGain.contentHashCode()
        result = 31 * result + outputGainT.hashCode()
        return result
    }
}
