package com.syralix.protocol.core.sound.data

/**
 * Each switch maps to one byte on the wire, in declaration order; all default to on, so a new
 * instance enables every stage.
 */
data class HLSwitchSoundVoiceV2Entity(
    //eq1开关
    var eq1Switch: Boolean = true,
    //MTBD压缩开关
    var mtbdCompressSwitch: Boolean = true,
    //压缩1开关
    var compress1Switch: Boolean = true,
    //压缩2开关
    var compress2Switch: Boolean = true,
    //eq2开关
    var eq2Switch: Boolean = true,
    //去齿音开关
    var deEsserSwitch: Boolean = true,
    //限制器开关
    var limiterSwitch: Boolean = true,
    //噪声门开关
    var noisegateSwitch: Boolean = true,
    //高通滤波HPF开关
    var hpfSwitch: Boolean = true,
    //通过Binary 0/1 控制：响度归一化开关
    var lufsSwitch: Boolean = true,
    //通过Binary 0/1 控制 ：智能音效开关
    var smartEqSwitch: Boolean = true,
) {

}
