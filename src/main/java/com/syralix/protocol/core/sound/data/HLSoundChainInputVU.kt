/*
 * Holds five short VU readings for the sound chain inputs, each defaulting to -187 when not
 * supplied.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.data.IProtocolData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSoundChainInputVU(
    var voice1Vu: Short = -187,
    var voice2Vu: Short = -187,
    var instVu: Short = -187,
    var acc1Vu: Short = -187,
    var acc2Vu: Short = -187
): IProtocolData
