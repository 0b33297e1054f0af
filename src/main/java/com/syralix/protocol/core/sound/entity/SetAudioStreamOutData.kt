package com.syralix.protocol.core.sound.entity

/**
 *  @param isSuc 设置音频通道是否被接受
 */
data class SetAudioStreamOutData(
    val isSuc: Boolean,
) : ProtocolData()
