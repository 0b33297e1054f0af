package com.syralix.protocol.core.data

/**
 * 命令帧
 */
interface IProtocolFrame {
    /**
     * 获取命令
     */
    val cmd: String

    /**
     * 获取负载数据
     */
    val payload: ByteArray
}
