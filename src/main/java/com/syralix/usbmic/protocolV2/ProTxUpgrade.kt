/*
 * Wraps command 27 (0x1B): sends the base class payload and records in txEnterUpgrade whether the
 * reply's first byte reads 0.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

//发射端进入升级模式 0x1B
class ProTxUpgrade : ProtocolV2() {

    var txEnterUpgrade = false
        private set

    override fun getCmd(): Byte {
        return 27
    }

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(datas: ByteArray?) {
        if (datas != null) {
            // A first byte of 0 gives true and any other value gives false; a null reply keeps the
            // previous value.
            txEnterUpgrade = USBUtils.toInt(datas[0]) == 0
        }
    }
}
