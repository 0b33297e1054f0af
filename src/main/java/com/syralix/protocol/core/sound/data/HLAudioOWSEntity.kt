/*
 * Holds OWS volume and mute state, defaulting to 0 and unmuted.
 */
package com.syralix.protocol.core.sound.data

class HLAudioOWSEntity(
  var owsVol: Int = 0,
  var owsMute: Boolean = false
)
