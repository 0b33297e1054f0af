/*
 * Holds an on flag and a response curve that defaults to 300 ResponsePoint entries. Its equals and
 * hashCode compare the array by content rather than by reference.
 */
package com.syralix.sound.ui_component.equalizer.mtbd

import com.syralix.sound.ui_component.equalizer.helper.ResponsePoint

data class TotalResponse(
    /**
     * 是否开启
     */
    var on: Boolean = false,
    /**
     * 所有的频段点的响应数据
     */
    var res: Array<ResponsePoint> = Array(300) {
        ResponsePoint()
    }
) {
    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TotalResponse

        if (on != other.on) return false
        // This compares element by element, so separately built but equal curves compare equal.
        if (!res.contentEquals(other.res)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = on.hashCode()
        result = 31 * result + res.contentHashCode()
        return result
    }
}
