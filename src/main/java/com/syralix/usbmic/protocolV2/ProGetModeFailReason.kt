/*
 * Sends command 0x41 and stores the first reply byte, as an int, in failReasonType.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

class ProGetModeFailReason : ProtocolV2() {
    var failReasonType = 0
        private set


    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        // A null reply keeps the previous code. Any non-null reply must hold at least one byte.
        data ?: return
        failReasonType = USBUtils.toInt(data[0])
    }

    override fun getCmd(): Byte {
        return 0x41
    }

}
