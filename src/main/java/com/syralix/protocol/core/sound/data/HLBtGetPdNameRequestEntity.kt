/*
 * Carries the mac list that is sent as a six-byte request body.
 */
package com.syralix.protocol.core.sound.data

data class HLBtGetPdNameRequestEntity(
    var mac: List<Int> = emptyList()
)
