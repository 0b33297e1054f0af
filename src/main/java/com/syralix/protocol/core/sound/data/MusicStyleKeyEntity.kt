package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.data.IProtocolData
import com.squareup.moshi.JsonClass

/**
 * 当前音频配置
 *
 */
@JsonClass(generateAdapter = true)
data class MusicStyleKeyEntity(
    var currentMusicStyleKey: Int = 0,
) : IProtocolData
