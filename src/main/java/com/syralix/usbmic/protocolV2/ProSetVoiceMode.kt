/*
 * Wraps command 1 (0x01): sends the base class payload and keeps a private flag from the reply,
 * which callers read through setStatus().
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

//语音模式 0x01
class ProSetVoiceMode : ProtocolV2() {

    private var setStatus = false

    override fun getCmd(): Byte {
        return 1
    }

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(datas: ByteArray?) {
        if (datas != null) {
            // The flag becomes true only when USBUtils.toInt of the first byte is 0; a null reply
            // changes nothing.
            setStatus = USBUtils.toInt(datas[0]) == 0
        }
    }

    fun setStatus(): Boolean {
        return setStatus
    }

}
