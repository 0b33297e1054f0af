/*
 * Sends command 0x1D with the getData() payload and records in transmitStatus whether the device
 * accepted it.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

/**
 * 传输OTA文件
 */
class ProOTADfuData : ProtocolV2() {
    var transmitStatus = false
        private set

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        data?.let {
            // A status byte of 0 means success and any other value gives false. A null reply keeps
            // the last status.
            transmitStatus = USBUtils.toInt(it[0]) == 0
        }
    }

    override fun getCmd() = 0x1D.toByte()

}
