/*
 * Collects optional colours set inside the EqualizerConfigDsl block and turns them into a
 * PointColor, filling every unset field from fallbacks.
 */
package com.syralix.sound.ui_component.equalizer.eq

/**
 * PointColor构建器
 */
@EqualizerConfigDsl
class PointColorBuilder {
    var foregroundColor: Int? = null
    var backgroundColor: Int? = null
    var foregroundSelectedColor: Int? = null
    var backgroundSelectedColor: Int? = null
    var foregroundDisabledColor: Int? = null
    var backgroundDisabledColor: Int? = null

    internal fun build(): PointColor {
        // Unset colours chain from each other: setting only foregroundColor gives that one colour
        // to the background and both selected slots.
        val defaultFg = foregroundColor ?: 0xFF666666.toInt()
        val defaultBg = backgroundColor ?: defaultFg
        return PointColor(
            foregroundColor = defaultFg,
            backgroundColor = defaultBg,
            foregroundSelectedColor = foregroundSelectedColor ?: defaultFg,
            backgroundSelectedColor = backgroundSelectedColor ?: defaultBg,
            foregroundDisabledColor = foregroundDisabledColor ?: 0xFF666666.toInt(),
            backgroundDisabledColor = backgroundDisabledColor ?: 0xFF333333.toInt()
        )
    }
}
