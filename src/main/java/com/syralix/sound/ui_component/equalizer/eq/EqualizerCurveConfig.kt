/*
 * Describes one equalizer curve: its point limits, two curve colors and a point palette.
 */
package com.syralix.sound.ui_component.equalizer.eq

/**
 * 曲线配置类
 */
data class EqualizerCurveConfig(
    val id: String,
    val maxPointCount: Int = 8,
    val extraPointCount: Int = 0,
    val foregroundCurveColor: Int,
    val backgroundCurveColor: Int,
    val pointColors: List<PointColor>
) {
    val totalPointCount: Int get() = maxPointCount + extraPointCount

    fun getPointColor(pointIndex: Int): PointColor {
        return if (pointColors.isNotEmpty()) {
            // Indices wrap around the palette: with three colors, point 4 uses pointColors[1].
            pointColors[pointIndex % pointColors.size]
        } else {
            // An empty palette gives every point the same fixed color.
            PointColor.simple(0xFF666666.toInt())
        }
    }

    companion object
}
