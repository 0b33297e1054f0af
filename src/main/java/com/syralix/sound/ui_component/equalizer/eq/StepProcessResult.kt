package com.syralix.sound.ui_component.equalizer.eq

/**
 * 吸附处理结果
 */
data class StepProcessResult(
    val processedCurves: List<EqualizerCurveInfo>,
    val hasChanged: Boolean,
    val changedCurves: List<String> = emptyList() // 记录哪些曲线发生了变化
)
