/*
 * Mutable holder for one high-pass filter stage: coefficient arrays b and a, two-entry input and
 * output histories, and the fc, qVal and order settings, with fc defaulting to 1. reset clears
 * only the histories. equals and hashCode are overridden so the arrays compare by content, not by
 * reference.
 */
package com.syralix.sound.ui_component.equalizer.mtbd

/**
 * 高通滤波器状态
 */
data class HighpassState(
    var b: FloatArray = floatArrayOf(1f, 0f, 0f),
    var a: FloatArray = floatArrayOf(1f, 0f, 0f),
    var xTemp: FloatArray = FloatArray(2),  // 输入历史
    var yTemp: FloatArray = FloatArray(2),  // 输出历史
    var fc: Float = 1f,
    var qVal: Float = 0.707f,
    var order: Int = 2
) {
    /**
     * Zeroes both histories in place, so any holder of these same arrays also sees them cleared;
     * coefficients and settings stay as they are.
     */
    fun reset() {
        xTemp.fill(0f)
        yTemp.fill(0f)
    }

    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A subclass instance or null is never equal to this state.
        if (javaClass != other?.javaClass) return false

        other as HighpassState

        if (!b.contentEquals(other.b)) return false
        if (!a.contentEquals(other.a)) return false
        if (!xTemp.contentEquals(other.xTemp)) return false
        if (!yTemp.contentEquals(other.yTemp)) return false
        if (fc != other.fc) return false
        if (qVal != other.qVal) return false
        if (order != other.order) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field feeds in, with arrays hashed by content, so states that are equal hash alike;
        // because every field is var, mutating a state changes its hash.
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
