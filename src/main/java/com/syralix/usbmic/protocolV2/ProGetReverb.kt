/*
 * Sends command 0x06 and stores a reverb switch flag and a reverb value. The flag is exposed
 * through getIsOpen().
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

class ProGetReverb : ProtocolV2() {
    private var isOpen = false
    var reverbStatus = 0
        private set

    fun getIsOpen(): Boolean {
        return isOpen
    }

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        data ?: return
        // Replies shorter than two bytes are ignored and keep the previous values. Byte 0 equal to
        // 1 means on.
        if (data.size < 2) return
        isOpen = USBUtils.toInt(data[0]) == 1
        reverbStatus = USBUtils.toInt(data[1])
    }

    override fun getCmd() = 0x06.toByte()

}
