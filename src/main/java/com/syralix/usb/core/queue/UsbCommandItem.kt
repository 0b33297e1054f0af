/*
 * Describes one queued USB command with its bytes, timeouts and retry state, plus status fields
 * that are changed in place. Equality and hashing use only commandId, commandName and the data
 * contents, so items that differ only in status or timing compare equal. nextRetry produces a
 * fresh copy with a new id for each resend, so that copy does not equal the original.
 */
package com.syralix.usb.core.queue

import com.syralix.protocol.core.parser.UsbCommandInfo
import java.util.UUID

/**
 * USB命令项
 */
data class UsbCommandItem(
    /**
     * 命令唯一标识
     */
    val commandId: String,

    /**
     * 命令名称
     */
    val commandName: String,

    /**
     * 原始字节数据
     */
    val data: ByteArray,
    /**
     * USB命令信息
     */
    val usbInfo: UsbCommandInfo,

    /**
     * 控制台命令日志开关
     */
    val commandLogEnabled: Boolean = true,

    /**
     * 控制台命令16进制日志开关
     */
    val commandHexLogEnabled: Boolean = true,

    /**
     * 发送超时时间（毫秒）
     */
    val timeout: Long = 300,

    /**
     * 读取超时时间（毫秒）
     */
    val timeoutRead: Long = 1000,

    /**
     * 重试次数
     */
    val retryCount: Int = 3,

    /**
     * 创建时间
     */
    val createTime: Long = System.currentTimeMillis(),

    /**
     * 命令状态
     */
    var status: UsbCommandStatus = UsbCommandStatus.PENDING,

    /**
     * 最后一条消息发送时间
     */
    var lastSendTime: Long = 0,

    /**
     * 当前重试次数
     */
    var currentRetry: Int = 0,

    /**
     * 回调接口
     */
    val callback: UsbCommandCallback? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UsbCommandItem

        if (commandId != other.commandId) return false
        if (commandName != other.commandName) return false
        // Arrays are compared by contents, because the generated data-class equality would compare
        // array references.
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = commandId.hashCode()
        result = 31 * result + commandName.hashCode()
        result = 31 * result + data.contentHashCode()
        return result
    }

    /**
     * 检查命令是否超时
     */
    fun isExpired(): Boolean {
        // Measured from createTime against the send timeout; for example, an item created at 1000
        // ms with timeout 300 expires once the clock passes 1300 ms.
        return System.currentTimeMillis() - createTime > timeout
    }

    /**
     * 是否可以重试
     */
    fun canRetry(): Boolean {
        // With the default retryCount of 3, items with currentRetry 0, 1 or 2 may retry, and the
        // copy made by the third nextRetry may not.
        return currentRetry < retryCount
    }

    /**
     * 生成重试命令
     */
    fun nextRetry(): UsbCommandItem {
        return copy(
            commandId = UUID.randomUUID().toString(),
            createTime = System.currentTimeMillis(),
            status = UsbCommandStatus.PENDING,
            lastSendTime = 0,
            currentRetry = currentRetry + 1
        )
    }
}
