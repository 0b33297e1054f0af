/*
 * Holds the one raw work-mode byte of a reply, which defaults to 0.
 */
package com.syralix.protocol.core.sound.data

data class HLAudioGetWorkModeResponseEntity(
    var workMode: Byte = 0,
)
