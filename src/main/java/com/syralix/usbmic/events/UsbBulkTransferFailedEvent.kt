package com.syralix.usbmic.events

/**
 * Bulk 传输失败事件
 */
data class UsbBulkTransferFailedEvent(
    val commandName: String,
    val result: Int
)
