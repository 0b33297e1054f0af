/*
 * Sends command 0x3C and sets refreshRx from the device's reply.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

/**
 * 配对无响应  RX重启
 */
class ProRefreshRx : ProtocolV2() {
    var refreshRx = false
        private set

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        data?.let {
            // Only a first byte of 0 gives true. A null reply keeps the earlier value, and a
            // non-null reply needs at least one byte.
            refreshRx = USBUtils.toInt(it[0]) == 0
        }
    }

    override fun getCmd() = 0x3C.toByte()

}
