/*
 * Sends command 0x21 and records whether the reply's first byte was 0.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

class ProSetLight : ProtocolV2() {
    private var setStatus = false

    /**
     * Despite its name this is a getter: it returns true only when the last reply's first byte was
     * 0.
     */
    fun setStatus(): Boolean {
        return setStatus
    }

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        data?.let {
            setStatus = USBUtils.toInt(it[0]) == 0
        }
    }

    override fun getCmd() = 0x21.toByte()

}
