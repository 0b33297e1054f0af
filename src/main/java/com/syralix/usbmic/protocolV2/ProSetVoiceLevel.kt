/*
 * Wraps command 3 (0x03): the request body is getData from ProtocolV2, and the reply fills a
 * private flag that callers read through setStatus().
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

//设置音量 0x03
class ProSetVoiceLevel : ProtocolV2() {

    private var setStatus = false

    override fun getCmd(): Byte {
        return 3
    }

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(datas: ByteArray?) {
        if (datas != null) {
            // A first reply byte of 0 gives true and anything else gives false; a null reply
            // leaves the flag as it was.
            setStatus = USBUtils.toInt(datas[0]) == 0
        }
    }

    fun setStatus(): Boolean {
        return setStatus
    }

}
