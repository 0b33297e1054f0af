/*
 * Pairs the side-compression switch with its settings, and data-class equality compares both
 * fields together.
 */
package com.syralix.larkc1.c6201.data.runtime

import com.syralix.protocol.core.sound.data.HLSoundCompressEntity

internal data class AccTrackCompareSignature(
    val sideCompressSwitch: Boolean,
    val sideCompress: HLSoundCompressEntity,
)
