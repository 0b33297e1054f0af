package com.syralix.usb.core.packet

/**
 * 数据处理结果
 */
sealed class ReceiveResult {
    /**
     * 包完整，返回数据内容
     * @param data 完整的业务包数据
     */
    data class Complete(val data: ByteArray) : ReceiveResult()

    /**
     * 包不完整，需要继续等待后续数据
     */
    object NeedMoreData : ReceiveResult()

    /**
     * 发生错误，需要清空或重置当前缓冲区
     * @param message 错误信息
     */
    data class Error(val message: String) : ReceiveResult()
}
