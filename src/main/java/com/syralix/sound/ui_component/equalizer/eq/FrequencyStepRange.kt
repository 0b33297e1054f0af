/*
 * One frequency band and the step its frequencies snap to. Construction throws
 * IllegalArgumentException if the bounds are equal or reversed, or if the step is not positive.
 */
package com.syralix.sound.ui_component.equalizer.eq

/**
 * 频率步进范围配置
 */
data class FrequencyStepRange(
    /** 频率范围最小值 (Hz) */
    val minFreq: Float,
    /** 频率范围最大值 (Hz) */
    val maxFreq: Float,
    /** 频率步进值 (Hz) */
    val step: Float
){
    init {
        require(minFreq < maxFreq) { "minFreq must be less than maxFreq" }
        require(step > 0f) { "step must be positive" }
    }
}
