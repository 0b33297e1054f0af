/*
 * Wraps command 61 (0x3D): sends the base class payload and exposes setStatus, which only
 * receiveData can change.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

//接收端进入配对 0x3D
class ProSetRxIntoPair : ProtocolV2() {

    var setStatus: Boolean = false
        private set

    override fun getCmd(): Byte {
        return 61
    }

    override fun sendData(): ByteArray = getData()

    override fun receiveData(datas: ByteArray?) {
        if (datas != null) {
            // Set to true only when USBUtils.toInt of the first reply byte is 0; a null reply
            // changes nothing.
            setStatus = USBUtils.toInt(datas[0]) == 0
        }
    }
}
