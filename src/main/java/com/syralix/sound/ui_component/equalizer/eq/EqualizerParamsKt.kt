/*
 * Provides DSL entry points that create a builder, run the caller's block on it and return its
 * build result, plus a default palette of ten point colors built from hex strings.
 */
@file:JvmName("EqualizerParamsKt")

package com.syralix.sound.ui_component.equalizer.eq

import android.graphics.Color
import com.syralix.sound.ui_component.util.ColorUtil

/**
 * Throws when the block adds no point, because the builder's build requires at least one color.
 */
fun equalizerPointColors(block: EqualizerPointColorsBuilder.() -> Unit): List<PointColor> {
    val builder = EqualizerPointColorsBuilder()
    builder.block()
    return builder.build()
}

fun equalizerCurveConfig(
    block: EqualizerCurveConfigBuilder.() -> Unit
): EqualizerCurveConfig {
    val builder = EqualizerCurveConfigBuilder()
    builder.block()
    return builder.build()
}

/**
 * The ten entries are added in this order, so the list order follows the order of these hex
 * strings.
 */
fun equalizerDefaultPointColors() = equalizerPointColors {
    addPoint(getPoint("#57B5FD"))
    addPoint(getPoint("#38FF5C"))
    addPoint(getPoint("#DE2BF2"))
    addPoint(getPoint("#F51B1D"))
    addPoint(getPoint("#7241FF"))
    addPoint(getPoint("#FF8E2B"))
    addPoint(getPoint("#C5FF27"))
    addPoint(getPoint("#FAE037"))
    addPoint(getPoint("#FF5686"))
    addPoint(getPoint("#33FFFC"))
}

/**
 * Selected and normal states share one foreground and differ only in the alpha passed for the
 * background, 0.12 versus 0.2; the disabled colors are fixed grays for every input.
 */
private fun getPoint(color: String) = PointColor(
    foregroundColor = Color.parseColor(color),
    backgroundColor = ColorUtil.hexToColorInt(color, 0.12f),
    foregroundSelectedColor = Color.parseColor(color),
    backgroundSelectedColor = ColorUtil.hexToColorInt(color, 0.2f),
    foregroundDisabledColor = 0xFF666666.toInt(),
    backgroundDisabledColor = 0xFF333333.toInt()
)

/**
 * Kept as an alias so existing references to this name still resolve to EqFrequencyMapper.
 */
@Deprecated("Use EqFrequencyMapper instead", ReplaceWith("EqFrequencyMapper"))
typealias FrequencyMapper = EqFrequencyMapper
