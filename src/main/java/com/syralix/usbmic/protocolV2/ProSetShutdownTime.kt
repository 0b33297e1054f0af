/*
 * Wraps command 39 (0x27): the body comes from getData in ProtocolV2, and the reply fills a
 * private flag that callers read through setStatus().
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

//设置自动关机时间 0x27
class ProSetShutdownTime : ProtocolV2() {

    private var setStatus = false

    override fun getCmd(): Byte {
        return 39
    }

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(datas: ByteArray?) {
        if (datas != null) {
            // Only a first byte that converts to 0 makes the flag true; with a null reply the flag
            // keeps its previous value, false on a new instance.
            setStatus = USBUtils.toInt(datas[0]) == 0
        }
    }

    fun setStatus(): Boolean {
        return setStatus
    }
}
