/*
 * Carries three values that serialize to one byte each.
 */
package com.syralix.protocol.core.sound.data

class HLOtaSendDeviceTypeEntity(
    var devType: Int = 0,
    var updateSysType: Int = 0,
    var hasHotShop: Int = 0
)
