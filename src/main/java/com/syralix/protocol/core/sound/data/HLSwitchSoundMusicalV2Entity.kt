/*
 * Holds ten on/off flags, each defaulting to true, which the extension functions pack one byte
 * apiece and the serializer reads back in that order.
 */
package com.syralix.protocol.core.sound.data

data class HLSwitchSoundMusicalV2Entity(
    var eq1Switch: Boolean = true,
    var mtbdCompressSwitch: Boolean = true,
    var eq2Switch: Boolean = true,
    var compressSwitch: Boolean = true,
    var sideCompressSwitch: Boolean = true,
    var limiterSwitch: Boolean = true,
    var noisegateSwitch: Boolean = true,
    var hpfSwitch: Boolean = true,
    var lufsSwitch: Boolean = true,
    var smartEqSwitch: Boolean = true
)
