/*
 * Holds the seven stage switches and six effect settings of a voice track as one value, so two
 * tracks compare through the data class's generated equals, which checks every field in order and
 * relies on each entity type's own equals.
 */
package com.syralix.larkc1.c6201.data.runtime

import com.syralix.protocol.core.sound.data.HLSoundCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundDeEsserEntity
import com.syralix.protocol.core.sound.data.HLSoundEQEntity
import com.syralix.protocol.core.sound.data.HLSoundMtbdCompressEntity

internal data class VoiceTrackCompareSignature(
    val eq1Switch: Boolean,
    val mtbdCompressSwitch: Boolean,
    val compress1Switch: Boolean,
    val compress2Switch: Boolean,
    val eq2Switch: Boolean,
    val deEsserSwitch: Boolean,
    val mixSwitch: Boolean,
    val eqFirst: HLSoundEQEntity,
    val mtbdCompress: HLSoundMtbdCompressEntity,
    val compressFirst: HLSoundCompressEntity,
    val compressSecond: HLSoundCompressEntity,
    val eqSecond: HLSoundEQEntity,
    val vocalDeesser: HLSoundDeEsserEntity
)
