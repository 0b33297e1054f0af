/*
 * Mutable holder for one low-pass filter stage, with the same fields as the high-pass state but fc
 * defaulting to 10000. reset clears the histories. equals and hashCode compare the arrays element
 * by element instead of by identity.
 */
package com.syralix.sound.ui_component.equalizer.mtbd

/**
 * 低通滤波器状态
 */
data class LowpassState(
    var b: FloatArray = floatArrayOf(1f, 0f, 0f),
    var a: FloatArray = floatArrayOf(1f, 0f, 0f),
    var xTemp: FloatArray = FloatArray(2),  // 输入历史
    var yTemp: FloatArray = FloatArray(2),  // 输出历史
    var fc: Float = 10000f,
    var qVal: Float = 0.707f,
    var order: Int = 2
) {
    /**
     * 重置滤波器状态历史（保留系数）
     */
    fun reset() {
        // fill works on the existing arrays, so anyone holding a reference to xTemp or yTemp sees
        // the zeros too.
        xTemp.fill(0f)
        yTemp.fill(0f)
    }

    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact runtime class must match, so a subclass instance is never equal to this state.
        if (javaClass != other?.javaClass) return false

        other as LowpassState

        if (!b.contentEquals(other.b)) return false
        if (!a.contentEquals(other.a)) return false
        if (!xTemp.contentEquals(other.xTemp)) return false
        if (!yTemp.contentEquals(other.yTemp)) return false
        if (fc != other.fc) return false
        if (qVal != other.qVal) return false
        if (order != other.order) return false

        return true
    }

    /**
     * Combines the fields with the usual multiplier of 31, with arrays hashed by content; mutating
     * any var field afterwards changes the result.
     */
    override fun hashCode(): Int {
        var result = b.contentHashCode()
        result = 31 * result + a.contentHashCode()
        result = 31 * result + xTemp.contentHashCode()
        result = 31 * result + yTemp.contentHashCode()
        result = 31 * result + fc.hashCode()
        result = 31 * result + qVal.hashCode()
        result = 31 * result + order
        return result
    }
}
