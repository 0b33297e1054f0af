/*
 * Groups four processing switches with the first EQ, first compressor and side-compressor settings
 * into one value, and data-class equality compares all seven fields.
 */
package com.syralix.larkc1.c6201.data.runtime

import com.syralix.protocol.core.sound.data.HLSoundCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundEQEntity

internal data class InstTrackCompareSignature(
    val eq1Switch: Boolean,
    val compressSwitch: Boolean,
    val sideCompressSwitch: Boolean,
    val mixSwitch: Boolean,
    val eqFirst: HLSoundEQEntity,
    val compressFirst: HLSoundCompressEntity,
    val sideCompress: HLSoundCompressEntity,
)
