/*
 * Wraps command 5 (0x05): sends the ProtocolV2 payload from getData and keeps a private flag from
 * the reply, read back through setStatus().
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

//设置混响 0x05
class ProSetReverb : ProtocolV2() {

    private var setStatus = false

    override fun getCmd(): Byte {
        return 5
    }

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(datas: ByteArray?) {
        if (datas != null) {
            // A first reply byte of 0 gives true and any other value gives false; a null reply
            // leaves the flag as it was.
            setStatus = USBUtils.toInt(datas[0]) == 0
        }
    }

    fun setStatus(): Boolean {
        return setStatus
    }

}
