/*
 * Converts between slider positions in 0 to 1 and values in [minimum, maximum]. For the
 * logarithmic scale it uses ln1p and expm1 on the ratio to the lower bound, and it falls back to
 * plain logarithms when that ratio overflows. valueAt passes every inner result through normalize,
 * so the decimal rounding applies to values produced from positions. fraction works on the
 * unrounded input.
 */
package com.syralix.app.ui.slider

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.exp
import kotlin.math.expm1
import kotlin.math.ln
import kotlin.math.ln1p

/**
 * Converts between the external value domain and the normalized slider position.
 *
 * Logarithmic scaling requires a lower bound strictly above zero. Optional decimal places
 * round the value, and the rounded value is then clamped to the supplied range.
 */
class SliderValueMapping(
    val minimum: Double,
    val maximum: Double,
    private val scale: HlSliderScale,
    private val decimalPlaces: Int?,
) {
    init {
        require(minimum.isFinite() && maximum.isFinite() && minimum < maximum)
        require((maximum - minimum).isFinite())
        // The logarithm of a zero or negative bound is undefined.
        require(scale == HlSliderScale.Linear || minimum > 0.0)
        decimalPlaces?.let { require(it in 0..15) }
    }

    // When the ratio to the lower bound overflows, fall back to the difference of logarithms.
    private val relativeSpan = (maximum - minimum) / minimum
    private val logarithmicSpan =
        if (scale == HlSliderScale.Logarithmic) {
            if (relativeSpan.isFinite()) {
                // Equals ln(maximum / minimum). With bounds 1 and 1000, this is ln1p(999) ≈ 6.908,
                // so fraction(10) = ln(10) / ln(1000) = 1/3.
                ln1p(relativeSpan)
            } else {
                ln(maximum) - ln(minimum)
            }
        } else {
            0.0
        }

    fun normalize(value: Double): Double {
        require(value.isFinite())
        val bounded = value.coerceIn(minimum, maximum)
        // Exact bounds skip rounding, so the ends never move.
        if (bounded == minimum || bounded == maximum) return bounded

        val precise =
            decimalPlaces?.let { places ->
                BigDecimal.valueOf(bounded)
                    .setScale(places, RoundingMode.HALF_UP)
                    .toDouble()
                    .coerceIn(minimum, maximum)
            } ?: return bounded
        // Turns a negative zero into positive zero.
        return if (precise == 0.0) 0.0 else precise
    }

    fun fraction(value: Double): Double {
        require(value.isFinite())
        val bounded = value.coerceIn(minimum, maximum)
        return when (scale) {
            HlSliderScale.Linear -> (bounded - minimum) / (maximum - minimum)
            HlSliderScale.Logarithmic -> {
                val numerator =
                    if (relativeSpan.isFinite()) {
                        ln1p((bounded - minimum) / minimum)
                    } else {
                        ln(bounded) - ln(minimum)
                    }
                numerator / logarithmicSpan
            }
        }
    }

    fun valueAt(fraction: Double): Double {
        require(fraction.isFinite())
        val bounded = fraction.coerceIn(0.0, 1.0)
        // Returning the bounds directly avoids floating error at the ends of the track.
        if (bounded == 0.0) return minimum
        if (bounded == 1.0) return maximum
        val raw =
            when (scale) {
                HlSliderScale.Linear -> minimum + bounded * (maximum - minimum)
                HlSliderScale.Logarithmic ->
                    if (relativeSpan.isFinite()) {
                        // For minimum 1 and fraction 1/3 with span ln(1000), this gives 1 +
                        // expm1(ln 10) = 10.
                        minimum + expm1(bounded * logarithmicSpan) * minimum
                    } else {
                        exp(ln(minimum) + bounded * logarithmicSpan)
                    }
            }
        return normalize(raw)
    }
}
