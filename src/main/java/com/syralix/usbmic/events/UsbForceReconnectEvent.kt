package com.syralix.usbmic.events

/**
 * 强制重连事件
 */
data class UsbForceReconnectEvent(
    val reason: String,
    val deviceIndex: Int = 0
)
