package com.syralix.larkc1.c6118.ui.home

internal fun attenuateSafeTrackLevel(
    rawLevel: Float,
    attenuationDb: Float,
    minLevelDb: Float
): Float {
    // Lowering the level never drops it below the given floor.
    return (rawLevel - attenuationDb).coerceAtLeast(minLevelDb)
}

/**
 * Rounds odd byte counts up to whole 16-bit samples and never returns zero; 4095 bytes gives 2048
 * shorts, 0 gives 1.
 */
internal fun resolveAudioRecordReadBufferShortCount(bufferSizeInBytes: Int): Int = maxOf(1, (bufferSizeInBytes + 1) / 2)
