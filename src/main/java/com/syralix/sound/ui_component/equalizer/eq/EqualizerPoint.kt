/*
 * Ties one band's parameters to its index, its position inside the component and its selection
 * state; the extra-point flag and label id are read through from the parameters.
 */
package com.syralix.sound.ui_component.equalizer.eq

data class EqualizerPoint(
    val index: Int,  // 点的索引
    val params: EqualizerParams,
    val x: Float = 0f,      // 组件内的x坐标
    val y: Float = 0f,      // 组件内的y坐标
    val isSelected: Boolean = false
) {
    companion object {
        /**
         * Drawing and touch detection use the same radius of 24.
         */
        const val POINT_RADIUS = 24f      // 点的绘制半径
        const val TOUCH_RADIUS = 24f      // 点的触摸检测半径
    }

    val isExtraPoint: Boolean
        get() = params.isExtraPoint

    val labelTextResId: Int
        get() = params.labelTextResId
}
