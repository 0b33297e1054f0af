/*
 * Maps mic modes onto setPages: single shows mic index 0, dual shows 0 and 1, both with instrument
 * shown.
 */
package com.syralix.larkc1.c6201.widget.view

/**
 * 公共的麦克风模式抽象接口
 */

internal interface MicModeAdapter {
    fun setPages(micIndices: List<Int>, showInstrument: Boolean)

    /**
     * 单麦模式，仅显示1个麦克风
     */
    fun setSingleMicMode() = setPages(listOf(0), true)

    /**
     * 双麦模式，显示两个麦克风
     */
    fun setDualMicMode() = setPages(listOf(0, 1), true)
}
