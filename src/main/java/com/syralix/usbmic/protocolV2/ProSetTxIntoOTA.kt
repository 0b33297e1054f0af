/*
 * Wraps command 62 (0x3E): sends the base class payload and exposes setStatus, which only
 * receiveData can write.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

//发射端进入OTA 0x3E
class ProSetTxIntoOTA : ProtocolV2() {

    var setStatus: Boolean = false
        private set

    override fun getCmd(): Byte {
        return 62
    }

    override fun sendData(): ByteArray  = getData()

    override fun receiveData(datas: ByteArray?) {
        if (datas != null) {
            // True when the first reply byte converts to 0, false for any other value; a null
            // reply leaves the flag unchanged.
            setStatus = USBUtils.toInt(datas[0]) == 0
        }
    }
}
