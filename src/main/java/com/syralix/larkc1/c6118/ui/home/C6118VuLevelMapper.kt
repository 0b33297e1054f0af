/*
 * Turns a raw dB reading into a display level on a -60 to 0 dB scale. It first maps the reading to
 * a count of 20 meter segments along a piecewise-linear curve. Readings at or below -45 dB show
 * nothing, and readings at or above 0 dB fill the meter. Readings in between are interpolated
 * between the listed points.
 */
package com.syralix.larkc1.c6118.ui.home

internal object C6118VuLevelMapper {

    private const val DISPLAY_MIN_LEVEL_DB = -60f
    private const val DISPLAY_MAX_LEVEL_DB = 0f
    private const val TOTAL_SEGMENT_COUNT = 20f
    private const val NOISE_FLOOR_DB = -45f

    private data class MappingPoint(
        val rawDb: Float,
        val segmentCount: Float
    )

    private val mappingPoints = listOf(
        MappingPoint(rawDb = -45f, segmentCount = 0f),
        MappingPoint(rawDb = -17f, segmentCount = 6f),
        MappingPoint(rawDb = -10f, segmentCount = 13f),
        MappingPoint(rawDb = -4f, segmentCount = 18f),
        MappingPoint(rawDb = 0f, segmentCount = 20f)
    )

    fun mapRawDbToDisplayLevel(rawDb: Float): Float {
        val filledSegments = when {
            rawDb <= NOISE_FLOOR_DB -> 0f
            rawDb >= DISPLAY_MAX_LEVEL_DB -> TOTAL_SEGMENT_COUNT
            else -> interpolateFilledSegments(rawDb)
        }
        /**
         * Example: -13.5 dB lies halfway between -17 (6 segments) and -10 (13 segments), giving
         * 9.5 segments and -60 + 0.475 × 60 = -31.5.
         */
        return DISPLAY_MIN_LEVEL_DB +
            (filledSegments / TOTAL_SEGMENT_COUNT).coerceIn(0f, 1f) *
            (DISPLAY_MAX_LEVEL_DB - DISPLAY_MIN_LEVEL_DB)
    }

    private fun interpolateFilledSegments(rawDb: Float): Float {
        val upperIndex = mappingPoints.indexOfFirst { rawDb <= it.rawDb }
        // For rawDb strictly between -45 and 0, neither early return applies. A NaN fails every
        // comparison and returns 20 segments here.
        if (upperIndex < 0) {
            return TOTAL_SEGMENT_COUNT
        }
        if (upperIndex == 0) {
            return mappingPoints.first().segmentCount
        }

        val lower = mappingPoints[upperIndex - 1]
        val upper = mappingPoints[upperIndex]
        val ratio = ((rawDb - lower.rawDb) / (upper.rawDb - lower.rawDb)).coerceIn(0f, 1f)
        return lower.segmentCount + ((upper.segmentCount - lower.segmentCount) * ratio)
    }
}
