/*
 * Wraps command 22 (0x16): the body comes from getData, and setStatus reports whether the reply
 * began with 0.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

//发射端静音状态 0x16
class ProSetTxMute : ProtocolV2() {

    var setStatus: Boolean = false
        private set

    override fun getCmd(): Byte {
        return 22
    }

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(datas: ByteArray?) {
        if (datas != null) {
            // A null reply skips this step, so the flag keeps its previous value, false on a fresh
            // instance.
            setStatus = USBUtils.toInt(datas[0]) == 0
        }
    }
}
