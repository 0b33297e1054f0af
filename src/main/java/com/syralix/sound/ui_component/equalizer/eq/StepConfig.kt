/*
 * Groups snapping step sizes for frequency ranges, gain, Q value and slope, with two preset
 * factories that differ only in gain step, 1 versus 0.1.
 */
package com.syralix.sound.ui_component.equalizer.eq

/**
 * 吸附配置数据类
 */
data class StepConfig(
    val frequencySteps: List<FrequencyStepRange> = defaultFrequencySteps,
    val gainStep: Float = 0.1f,      // 增益吸附步长
    val qValueStep: Float = 0.1f,    // Q值吸附步长
    val slopeStep: Float = 6f        // 斜率吸附步长 (dB/oct)
) {

    companion object {
        /**
         * This is a getter, so every read builds a new one-element list instead of sharing a
         * single instance.
         */
        val defaultFrequencySteps: List<FrequencyStepRange>
            get() = listOf(
                FrequencyStepRange(20f, 20000f, 1f)
            )

        fun createNotifyStepConfig(): StepConfig {
            return StepConfig(
                frequencySteps = defaultFrequencySteps,
                gainStep = 1f,
                qValueStep = 0.1f,
                slopeStep = 6f
            )
        }

        fun createFineStepConfig(): StepConfig {
            return StepConfig(
                frequencySteps = defaultFrequencySteps,
                gainStep = 0.1f,
                qValueStep = 0.1f,
                slopeStep = 6f
            )
        }
    }
}
