package com.syralix.protocol.core.data

/**
 * 命令帧上下文
 */
data class ProtocolFrameContext<F : IProtocolFrame>(
    val currentFrame: F,
    val allFrames: List<F>,
    val rawPacket: ByteArray = ByteArray(0)
)
