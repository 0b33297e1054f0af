/*
 * Sends command 0x14 and stores a noise-switch flag plus a level. The flag is read through
 * getIsOpen().
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

class ProGetNoise : ProtocolV2() {
    private var isOpen = false
    var noiseLevel = 0
        private set

    fun getIsOpen(): Boolean {
        return isOpen
    }

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        // Both bytes are required, so a null or one-byte reply leaves both values as they were.
        // Byte 0 equal to 1 means on, and byte 1 is the level.
        if (data == null || data.size < 2) return
        isOpen = USBUtils.toInt(data[0]) == 1
        noiseLevel = USBUtils.toInt(data[1])
    }

    override fun getCmd() = 0x14.toByte()

}
