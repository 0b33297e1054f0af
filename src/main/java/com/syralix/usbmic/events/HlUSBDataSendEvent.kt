package com.syralix.usbmic.events

import com.syralix.protocol.core.parser.ProtocolResolveResult
import com.syralix.usb.core.queue.UsbCommandCallback

/**
 * 协议数据发送事件
 */
data class HlUSBDataSendEvent(
    val resolveResult: ProtocolResolveResult,
    val callback: UsbCommandCallback? = null
)
