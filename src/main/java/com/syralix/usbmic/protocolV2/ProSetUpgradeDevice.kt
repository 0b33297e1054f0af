/*
 * Wraps command 44 (0x2C): sends the base class payload and records in upgradeDevice whether the
 * reply's first byte reads 0.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

//升级设备 0x2C
class ProSetUpgradeDevice : ProtocolV2() {

    var upgradeDevice = false
        private set

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(datas: ByteArray?) {
        if (datas != null) {
            // Only a first byte that converts to 0 sets upgradeDevice to true; a null reply keeps
            // the previous value.
            upgradeDevice = USBUtils.toInt(datas[0]) == 0
        }
    }

    override fun getCmd(): Byte {
        return 44
    }

}
