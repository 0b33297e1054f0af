/*
 * Mutable holder for four Int fields of the appoint-device command, all defaulting to zero.
 */
package com.syralix.protocol.core.sound.data

class HLOtaAppointDeviceEntity(
    var devType: Int = 0,
    var devObj: Int = 0,
    var fwSize: Int = 0,
    var fwCrc: Int = 0
)
