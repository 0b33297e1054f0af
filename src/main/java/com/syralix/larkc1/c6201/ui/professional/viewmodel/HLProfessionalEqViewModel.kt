package com.syralix.larkc1.c6201.ui.professional.viewmodel

import com.syralix.sound.ui_component.equalizer.eq.FilterType
import kotlin.math.abs
import kotlin.ranges.coerceIn

fun detectTimbreVisibleGainChanges(
    before: TimbreControlledGainSnapshot,
    after: TimbreControlledGainSnapshot,
    epsilon: Float = 0.0001f
): TimbreVisibleGainChanges {
    fun changedGain(beforeGain: Float?, afterGain: Float?): Float? {
        if (beforeGain == null || afterGain == null) return null
        if (!beforeGain.isFinite() || !afterGain.isFinite()) return null
        // A band is reported only when both values are finite and differ by more than epsilon;
        // otherwise it is null.
        return afterGain.takeIf { abs(it - beforeGain) > epsilon }
    }

    return TimbreVisibleGainChanges(
        low = changedGain(before.low, after.low),
        mid = changedGain(before.mid, after.mid),
        high = changedGain(before.high, after.high)
    )
}

fun calculateTimbreBaseGain(
    visibleGain: Float,
    sliderPosition: Float,
    band: TimbreControlledBand
): Float {
    // Slider 0..1 maps to ratio -1..1, e.g. 0.75 gives 0.5, so the base gain is the visible gain
    // minus half the band's bright offset.
    val brightRatio = (sliderPosition.coerceIn(0f, 1f) - 0.5f) / 0.5f
    return visibleGain - band.offsetAtBright * brightRatio
}

fun FilterType.toProtocolFilterType(): Int = value
