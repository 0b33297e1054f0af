package com.syralix.protocol.core.sound.data

/**
 * 描述: HLBtAvrcpVolRptEntity
 */
data class HLBtAvrcpVolRptEntity(
    /// 音量值
    public var volumeVal: Byte = 0,
)
