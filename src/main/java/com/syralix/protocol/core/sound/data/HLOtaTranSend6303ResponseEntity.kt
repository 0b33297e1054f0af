/*
 * Holds one success flag that travels as a single status byte.
 */
package com.syralix.protocol.core.sound.data

class HLOtaTranSend6303ResponseEntity(
    var isSuc: Boolean = true,
)
