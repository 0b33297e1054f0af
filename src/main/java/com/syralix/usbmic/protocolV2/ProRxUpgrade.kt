/*
 * Sends command 0x1A and stores in rxEnterUpgrade whether the reply reported success.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

/**
 * 设置RX升级模式
 */
class ProRxUpgrade : ProtocolV2() {
    var rxEnterUpgrade = false
        private set

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        data?.let {
            // A first byte of 0 gives true and any other value gives false. A null reply keeps the
            // earlier value.
            rxEnterUpgrade = USBUtils.toInt(it[0]) == 0
        }
    }

    override fun getCmd() = 0x1A.toByte()

}
