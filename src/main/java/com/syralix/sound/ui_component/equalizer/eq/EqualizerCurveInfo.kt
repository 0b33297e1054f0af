package com.syralix.sound.ui_component.equalizer.eq

/**
 * 曲线信息
 */
data class EqualizerCurveInfo(
    val id: String,
    val isForeground: Boolean,
    val selectedPointIndex: Int,
    val pointCount: Int,
    val maxPointCount: Int,
    val equalizerParams: List<EqualizerParams>
)
