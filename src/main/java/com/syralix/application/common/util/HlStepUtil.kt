package com.syralix.application.common.util

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

/**
 * Slider values move in steps (1, 0.1, 0.01): values are rounded to the nearest step and shown with as
 * many decimals as the step has.
 */
object HlStepUtil {

    /** The nearest multiple of step, for example 2.46 with step 0.1 gives 2.5. */
    @JvmStatic
    fun adjustStep(value: Float, step: Float): Float = adjustStep(value, 0f, step)

    /** The nearest value min + k * step, for example -12.34 with min -60 and step 0.1 gives -12.3. */
    @JvmStatic
    fun adjustStep(value: Float, min: Float, step: Float): Float {
        val steps = ((value - min) / step).roundToInt()
        return BigDecimal((min + steps * step).toDouble())
            .setScale(decimals(step), RoundingMode.HALF_UP)
            .toFloat()
    }

    /** The value rounded to the step, as text: "3" for step 1, "2.5" for step 0.1. */
    @JvmStatic
    fun formatValue(value: Float, step: Float): String =
        BigDecimal(adjustStep(value, step).toDouble()).setScale(decimals(step), RoundingMode.HALF_UP).toPlainString()

    private fun decimals(step: Float): Int = BigDecimal(step.toString()).stripTrailingZeros().scale().coerceAtLeast(0)
}
