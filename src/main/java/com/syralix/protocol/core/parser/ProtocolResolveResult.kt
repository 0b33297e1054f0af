/*
 * Carries built command bytes together with optional Bluetooth and USB channel parameters,
 * execution config and log flags, with equality based on byte contents.
 */
package com.syralix.protocol.core.parser

/**
 * 协议构建结果。
 *
 * 在原始 byte[] 基础上，附带通信通道参数和执行配置。
 */
data class ProtocolResolveResult(
    /** 已构建好的完整协议命令字节 */
    val data: ByteArray,
    /** BT 通道参数，[IProtocolProvider.getBluetoothCommandInfo] 返回 null 时此处为 null */
    val bluetoothInfo: BluetoothCommandInfo? = null,
    /** USB 通道参数，[IProtocolProvider.getUsbCommandInfo] 返回 null 时此处为 null */
    val usbInfo: UsbCommandInfo? = null,
    /** 命令名称 */
    val commandName: String = "",
    /** 命令执行配置 */
    val executionConfig: CommandExecutionConfig = CommandExecutionConfig(),
    /** 是否开启命令日志 */
    val commandLogEnabled: Boolean = true,
    /** 是否开启命令 hex 日志 */
    val commandHexLogEnabled: Boolean = true
) {
    /**
     * Overridden because a data class compares ByteArray by reference. contentEquals makes two
     * results with equal bytes and fields compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ProtocolResolveResult
        if (!data.contentEquals(other.data)) return false
        if (bluetoothInfo != other.bluetoothInfo) return false
        if (usbInfo != other.usbInfo) return false
        if (commandName != other.commandName) return false
        if (executionConfig != other.executionConfig) return false
        if (commandLogEnabled != other.commandLogEnabled) return false
        return commandHexLogEnabled == other.commandHexLogEnabled
    }

    /**
     * Mirrors equals by hashing the byte contents, then folds in each field with the 31
     * multiplier, counting null channel info as 0, so equal results hash alike.
     */
    override fun hashCode(): Int {
        var result = data.contentHashCode()
        result = 31 * result + (bluetoothInfo?.hashCode() ?: 0)
        result = 31 * result + (usbInfo?.hashCode() ?: 0)
        result = 31 * result + commandName.hashCode()
        result = 31 * result + executionConfig.hashCode()
        result = 31 * result + commandLogEnabled.hashCode()
        result = 31 * result + commandHexLogEnabled.hashCode()
        return result
    }
}
