/*
 * Sends command 0x08 and stores the first reply byte, as an int, in eqStatus.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

class ProGetEQ : ProtocolV2() {
    var eqStatus = 0
        private set

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        // A null reply leaves eqStatus as it was. There is no length check, so a reply must hold
        // at least one byte.
        data ?: return
        eqStatus = USBUtils.toInt(data[0])
    }

    override fun getCmd() = 0x08.toByte()

}
