/*
 * Holds six colour ints for a control point: a foreground and a background for each of the normal,
 * selected and disabled states. getColor picks one of them from three state flags. The companion
 * factories build instances: simple reuses the normal colours for the selected state, while create
 * takes the selected colours explicitly. Both fill the disabled pair with the same fixed constants
 * unless create is given other values.
 */
package com.syralix.sound.ui_component.equalizer.eq

/**
 * 点颜色配置数据类
 * 统一管理控制点和对称点的各种颜色状态
 */
data class PointColor(
    val foregroundColor: Int,        // 控制点前景色
    val backgroundColor: Int,        // 控制点背景色
    val foregroundSelectedColor: Int, // 控制点前景色（选中时）
    val backgroundSelectedColor: Int, // 控制点背景色（选中时）
    val foregroundDisabledColor: Int, // 控制点前景色（禁用时）
    val backgroundDisabledColor: Int  // 控制点背景色（禁用时）
) {

    /**
     * 根据点的状态获取对应的颜色
     * @param isForeground 是否是前景色
     * @param isSelected 是否被选中
     * @param isDisabled 是否被禁用
     * @return 对应状态的颜色
     */
    fun getColor(isForeground: Boolean, isSelected: Boolean, isDisabled: Boolean): Int {
        // Disabled is checked before selected, so a point that is both disabled and selected gets
        // the disabled colour; for example, getColor(true, true, true) returns
        // foregroundDisabledColor.
        return when {
            isDisabled -> if (isForeground) foregroundDisabledColor else backgroundDisabledColor
            isSelected -> if (isForeground) foregroundSelectedColor else backgroundSelectedColor
            else -> if (isForeground) foregroundColor else backgroundColor
        }
    }

    companion object {
        /**
         * 创建简单的颜色配置（选中时与普通状态颜色相同）
         * @param foregroundColor 前景色
         * @param backgroundColor 背景色，默认与前景色相同
         */
        fun simple(foregroundColor: Int, backgroundColor: Int = foregroundColor): PointColor {
            // Calling simple(c) with only a foreground sets the background, selected foreground
            // and selected background all to c, so selecting the point shows no colour change.
            return PointColor(
                foregroundColor = foregroundColor,
                backgroundColor = backgroundColor,
                foregroundSelectedColor = foregroundColor,
                backgroundSelectedColor = backgroundColor,
                foregroundDisabledColor = 0xFF666666.toInt(),
                backgroundDisabledColor = 0xFF333333.toInt()
            )
        }

        /**
         * 创建自定义颜色配置
         */
        fun create(
            foregroundColor: Int,
            backgroundColor: Int,
            foregroundSelectedColor: Int,
            backgroundSelectedColor: Int,
            foregroundDisabledColor: Int = 0xFF666666.toInt(),
            backgroundDisabledColor: Int = 0xFF333333.toInt()
        ): PointColor {
            // Each argument passes straight through to the constructor; only the disabled pair has
            // defaults, and they match the constants used by simple.
            return PointColor(
                foregroundColor = foregroundColor,
                backgroundColor = backgroundColor,
                foregroundSelectedColor = foregroundSelectedColor,
                backgroundSelectedColor = backgroundSelectedColor,
                foregroundDisabledColor = foregroundDisabledColor,
                backgroundDisabledColor = backgroundDisabledColor
            )
        }
    }
}
