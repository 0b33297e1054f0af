/*
 * Mic gain value with a generated Moshi JSON adapter; txGain defaults to 0.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLAudioUACMicGainSupEntity(var txGain: Int = 0)
