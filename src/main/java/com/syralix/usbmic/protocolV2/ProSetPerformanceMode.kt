/*
 * Wraps command 69 (0x45): the request body is the base class getData, and the reply sets a flag
 * that callers can read but only receiveData writes.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

//设置直播模式 0x45
class ProSetPerformanceMode : ProtocolV2() {

    var setStatus = false
        private set

    override fun getCmd(): Byte {
        return 69
    }

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(datas: ByteArray?) {
        if (datas != null) {
            // True only when the first reply byte converts to 0; a null reply keeps the earlier
            // value.
            setStatus = USBUtils.toInt(datas[0]) == 0
        }
    }
}
