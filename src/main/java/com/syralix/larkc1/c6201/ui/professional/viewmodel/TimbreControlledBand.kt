/*
 * Pairs three equalizer band indices with their gain offsets for the bright timbre.
 */
package com.syralix.larkc1.c6201.ui.professional.viewmodel

/** 三频点：eqIndex 为均衡器频段下标，offsetAtBright 为明亮音色时的增益偏移。 */
enum class TimbreControlledBand(
    val eqIndex: Int,
    val offsetAtBright: Float
) {
    LOW(4, -9f),
    MID(5, 3f),
    HIGH(6, 9f),
}
