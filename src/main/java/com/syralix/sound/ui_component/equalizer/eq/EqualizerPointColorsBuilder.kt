/*
 * Collects point colors in insertion order through the three add methods and returns them from
 * build, which requires at least one entry.
 */
package com.syralix.sound.ui_component.equalizer.eq

@EqualizerConfigDsl
class EqualizerPointColorsBuilder {
    private val pointColors = mutableListOf<PointColor>()
    
    /**
     * 添加单个点的颜色配置
     * 使用DSL方式，在configure中设置详细配置
     */
    fun addPoint(configure: PointColorBuilder.() -> Unit) {
        val builder = PointColorBuilder()
        builder.configure()
        // The nested builder's result is appended just as a ready-made color is.
        pointColors.add(builder.build())
    }
    
    /**
     * 添加单个点的颜色配置
     */
    fun addPoint(pointColor: PointColor) {
        pointColors.add(pointColor)
    }

    /**
     * 批量添加点颜色配置
     */
    fun addPoints(pointColor: List<PointColor>) {
        pointColors.addAll(pointColor)
    }

    /**
     * Returns a new list, so colors added to this builder afterwards do not change a list already
     * returned.
     */
    internal fun build(): List<PointColor> {
        require(pointColors.isNotEmpty()) { "At least one point color must be configured" }
        return pointColors.toMutableList()
    }
}
