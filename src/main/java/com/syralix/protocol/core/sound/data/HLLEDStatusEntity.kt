/*
 * LED state made of an on/off flag, a device type and a brightness kept as ints.
 */
package com.syralix.protocol.core.sound.data

class HLLEDStatusEntity(
    var ledSwitch: Boolean = false,
    var ledDeviceType: Int = 0,
    var ledBrightness: Int = 0,
)
