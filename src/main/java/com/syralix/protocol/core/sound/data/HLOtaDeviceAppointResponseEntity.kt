/*
 * Mutable holder for a single Int response result, defaulting to zero.
 */
package com.syralix.protocol.core.sound.data

class HLOtaDeviceAppointResponseEntity(
    var responseResult: Int = 0
)
