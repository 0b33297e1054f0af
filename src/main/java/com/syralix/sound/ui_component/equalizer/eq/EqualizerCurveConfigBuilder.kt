/*
 * Mutable DSL counterpart of EqualizerCurveConfig: set the fields and call pointColors, then build
 * checks them and produces the config.
 */
package com.syralix.sound.ui_component.equalizer.eq

@EqualizerConfigDsl
class EqualizerCurveConfigBuilder {
    var id: String = ""
    var maxPointCount: Int = 8
    var extraPointCount: Int = 0
    var foregroundCurveColor: Int = 0
    var backgroundCurveColor: Int = 0

    private var pointColorsBuilder: EqualizerPointColorsBuilder? = null

    /**
     * 配置点颜色
     */
    fun pointColors(block: EqualizerPointColorsBuilder.() -> Unit) {
        // Calling this again replaces the earlier colors builder instead of merging into it.
        pointColorsBuilder = EqualizerPointColorsBuilder().apply(block)
    }

    /**
     * 构建具体的曲线配置对象
     */
    internal fun build(): EqualizerCurveConfig {
        // Throws IllegalArgumentException for a blank id or if pointColors was never called; point
        // counts and colors are not checked.
        require(id.isNotBlank()) { "Curve id cannot be blank" }
        requireNotNull(pointColorsBuilder) { "Point colors must be configured" }

        return EqualizerCurveConfig(
            id = id,
            maxPointCount = maxPointCount,
            extraPointCount = extraPointCount,
            foregroundCurveColor = foregroundCurveColor,
            backgroundCurveColor = backgroundCurveColor,
            pointColors = pointColorsBuilder!!.build()
        )
    }
}
