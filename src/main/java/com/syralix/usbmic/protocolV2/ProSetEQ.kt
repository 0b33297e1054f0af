/*
 * Sends command 0x07 and records whether the reply's first byte was 0.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

class ProSetEQ : ProtocolV2() {
    private var setStatus = false

    /**
     * Despite its name this is a getter: it returns true when the last reply's status byte was 0.
     */
    fun setStatus(): Boolean {
        return setStatus
    }

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        data ?: return
        setStatus = USBUtils.toInt(data[0]) == 0
    }

    override fun getCmd() = 0x07.toByte()

}
