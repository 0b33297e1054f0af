package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * Field order here fixes both the binary layout in cmdSerialize and the JSON adapter's option
 * indices and mask bits.
 */
@JsonClass(generateAdapter = true)
data class HlVirtualRemoteControlEntity(
    var twsVol: Int = 0,
    var reverbVol: Float = 0F,

    var toneId: Int = 0,//0x01为美化 0x00 为默认

    var musicStyleType: Int = 0,// 0x00 独唱，0x01 合唱

    var trackMute: Int = 0,//0x00代表开启人声，0x01 取消人声, 与musicStyleType结合使用

    var dodgeSwitch: Int = 0,

)
