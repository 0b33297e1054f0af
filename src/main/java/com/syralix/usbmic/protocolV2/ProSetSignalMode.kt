/*
 * Wraps command 63 (0x3F): sends the base class payload and records in setStatus whether the
 * reply's first byte reads 0.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

//设置信号模式 0x3F
class ProSetSignalMode : ProtocolV2() {

    var setStatus: Boolean = false
        private set

    override fun getCmd(): Byte {
        return 63
    }

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(datas: ByteArray?) {
        if (datas != null) {
            // Any nonzero first byte gives false; a null reply skips the update, so the flag keeps
            // its previous value.
            setStatus = USBUtils.toInt(datas[0]) == 0
        }
    }

}
