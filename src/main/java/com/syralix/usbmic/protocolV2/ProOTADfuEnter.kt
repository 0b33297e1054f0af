/*
 * Sends command 0x1C and sets enterStatus from the device's one-byte reply.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

/**
 * 进入OTA升级模式
 */
class ProOTADfuEnter : ProtocolV2() {
    var enterStatus = false
        private set

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        data?.let {
            // A first byte of 0 means the device confirmed. Null leaves the previous value, and a
            // non-null reply needs at least one byte.
            enterStatus = USBUtils.toInt(it[0]) == 0
        }
    }

    override fun getCmd() = 0x1C.toByte()
}
