/*
 * Lists the four categories a CommandType declares through its category property.
 */
package com.syralix.protocol.core.command

/**
 * 命令类别枚举
 */
enum class CommandCategory {
    COMMON,
    DEVICE_SPECIFIC,
    BLUETOOTH_SPECIFIC,
    USB_SPECIFIC
}
