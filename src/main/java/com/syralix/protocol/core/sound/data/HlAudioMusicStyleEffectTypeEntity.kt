package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.constant.DeviceControlConstant.MusicStyleSetType
import com.squareup.moshi.JsonClass

/**
 * 音乐模式EQ效果设定协议
 *
 * @property type EQ效果
 */
@JsonClass(generateAdapter = true)
data class HlAudioMusicStyleEffectTypeEntity(
    var type: MusicStyleSetType = MusicStyleSetType.NOVICE
)
