/*
 * Holds three five-element lists of per-track volume, mute and solo values. Moshi generates its
 * JSON adapter from the annotation.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.data.IProtocolData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLAudioInVoiceEntity(
    //音量
    var trackVol: List<Int> = listOf(0, 0, 0, 0, 0),
    //静音
    var trackMute: List<Int> = listOf(0, 0, 0, 0, 0),
    //单独
    var trackSolo: List<Int> = listOf(0, 0, 0, 0, 0),

    ) : IProtocolData
