/*
 * Wraps command 35 (0x23): sends the ProtocolV2 payload and keeps a private flag from the reply,
 * read back through setStatus().
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

//设置发射端识别 0x23
class ProSetTxIdentify : ProtocolV2() {

    private var setStatus: Boolean = false

    override fun getCmd(): Byte {
        return 35
    }

    override fun sendData(): ByteArray = getData()

    override fun receiveData(datas: ByteArray?) {
        if (datas != null) {
            // USBUtils.toInt of the first byte must equal 0 for true; any other value gives false,
            // and null keeps the previous flag.
            setStatus = USBUtils.toInt(datas[0]) == 0
        }
    }

    fun setStatus(): Boolean {
        return setStatus
    }
}
