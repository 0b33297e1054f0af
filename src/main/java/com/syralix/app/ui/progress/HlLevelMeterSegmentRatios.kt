package com.syralix.app.ui.progress

/**
 * Relative sizes of level meter segments.
 *
 * @property first Relative size of the first segment.
 * @property second Relative size of the second segment.
 * @property third Relative size of the third segment.
 */
 data class HlLevelMeterSegmentRatios(
    val first: Float = 2f,
    val second: Float = 1f,
    val third: Float = 1f,
) {
    init {
        require(
            listOf(first, second, third).all { it.isFinite() && it >= 0f }
        ) { "HlLevelMeterSegmentRatios values must be non-negative." }
        // The sum is checked separately because three finite ratios can still overflow to
        // infinity, and at least one ratio must be positive, for example 2, 1, 1 gives 4.
        require((first + second + third).isFinite() && first + second + third > 0f) {
            "HlLevelMeterSegmentRatios must contain at least one positive segment."
        }
    }

    /**
     * Order is first, second, third.
     */
    internal fun asList(): List<Float> = listOf(first, second, third)
}
