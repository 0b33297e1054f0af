/*
 * Sends command 0x04 and stores the first reply byte, as an int, in voiceLevel.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

class ProGetVoiceLevel : ProtocolV2() {
    /**
     * The level defaults to 1 until a non-null reply overwrites it.
     */
    var voiceLevel = 1
        private set

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        data?.let {
            voiceLevel = USBUtils.toInt(it[0])
        }
    }

    override fun getCmd() = 0x04.toByte()

}
