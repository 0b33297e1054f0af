/*
 * Sends command 0x2D and stores the first reply byte, as an int, in upgradeResult.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

class ProGetUpgradeResult : ProtocolV2() {
    /**
     * The value starts at 2 and keeps it until a non-null reply arrives.
     */
    var upgradeResult = 2
        private set

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        data?.let {
            upgradeResult = USBUtils.toInt(it[0])
        }
    }

    override fun getCmd() = 0x2D.toByte()

}
