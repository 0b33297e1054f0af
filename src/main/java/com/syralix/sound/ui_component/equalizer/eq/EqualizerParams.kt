/*
 * Holds one band's mutable settings, with a range check and a clamped copy that share the same
 * limits: frequency 20 to 24000, gain -15 to 15, Q 0.1 to 16, slope 6 to 48.
 */
package com.syralix.sound.ui_component.equalizer.eq

data class EqualizerParams(
    var frequency: Float = 0f,
    var gain: Float = 0f,
    var qValue: Float = 1f,
    var filterType: FilterType = FilterType.PEAK,
    var slope: Float = 2f,
    var enabled: Boolean = true,
    var isExtraPoint: Boolean = false,
    var labelTextResId: Int = 0
) {
    /**
     * The default values fail this check, because frequency 0 and slope 2 both fall outside their
     * ranges.
     */
    fun isValid(): Boolean {
        return frequency in 20f..24000f &&
                gain in -15f..15f &&
                qValue in 0.1f..16f &&
                slope in 6f..48f
    }

    /**
     * Returns a new object, e.g. gain 20 becomes 15; the flags and label id are copied unchanged.
     */
    fun clamp(): EqualizerParams {
        return copy(
            frequency = frequency.coerceIn(20f, 24000f),
            gain = gain.coerceIn(-15f, 15f),
            qValue = qValue.coerceIn(0.1f, 16f),
            slope = slope.coerceIn(6f, 48f)
        )
    }
}
