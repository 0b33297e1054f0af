package com.syralix.protocol.core.sound.data

/**
 * 描述: HLBtAvrcpSetVolEntity
 */
data class HLBtAvrcpSetVolEntity(
    /// 音量值
    public var volumeVal: Byte = 0,
)
