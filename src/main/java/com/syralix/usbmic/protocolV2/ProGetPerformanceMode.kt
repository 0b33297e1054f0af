/*
 * Sends command 0x46 and records whether the first reply byte equals 1 in isOpen.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

class ProGetPerformanceMode : ProtocolV2() {
    var isOpen = false
        private set

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        data ?: return
        // getOrNull turns an empty reply into a no-op rather than an index error. Any first byte
        // other than 1 sets false.
        data.getOrNull(0)?.let {
            isOpen = USBUtils.toInt(it) == 1
        }
    }

    override fun getCmd() = 0x46.toByte()

}
