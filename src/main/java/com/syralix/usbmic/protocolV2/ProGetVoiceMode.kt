/*
 * Sends command 0x02 and stores the first reply byte, as an int, in voiceMode.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

class ProGetVoiceMode : ProtocolV2() {
    var voiceMode = 0
        private set

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        data?.let {
            // A null reply keeps the previous mode. A non-null reply must hold at least one byte.
            voiceMode = USBUtils.toInt(it[0])
        }
    }

    override fun getCmd() = 0x02.toByte()

}
