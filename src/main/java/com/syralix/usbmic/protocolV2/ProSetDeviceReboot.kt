/*
 * Sends command 0x0C with the getData() payload and expects no usable reply.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.ProtocolV2

class ProSetDeviceReboot : ProtocolV2() {
    override fun sendData(): ByteArray {
        return getData()
    }

    override fun getCmd() = 0x0C.toByte()


    /**
     * Any reply is ignored, and no state is kept.
     */
    override fun receiveData(data: ByteArray?) {
    }
}
