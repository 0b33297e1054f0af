/*
 * Sends command 0x1E and stores in verifyStatus whether the device's check passed.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

/**
 * OTA文件传输完毕校验
 */
class ProOTADfuVerify : ProtocolV2() {
    var verifyStatus = false
        private set

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        data?.let {
            // Reply byte 0 equal to 0 counts as a pass and anything else as a failure. A null
            // reply changes nothing.
            verifyStatus = USBUtils.toInt(it[0]) == 0
        }
    }

    override fun getCmd() = 0x1E.toByte()

}
