/*
 * Sends command 0x30 with the payload built by the base getData() and turns the reply into a MAC
 * string in deviceMac. deviceType is never changed here and stays at its RX default.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.extension.toHexString
import com.syralix.application.common.protocol.Protocol
import com.syralix.application.common.protocol.ProtocolV2

class ProGetDeviceMacRX : ProtocolV2() {
    var deviceType = Protocol.HLDeviceType.HL_DEVICE_TYPE_RX
        private set
    var deviceMac = ""
        private set

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        // A null reply, a reply of two bytes or fewer, or a reply of only 0x00 bytes all give an
        // empty deviceMac. A reply of 0A,1B,2C gives the three hex bytes joined by ":".
        deviceMac = data
            ?.takeIf { it.size > 2 }
            ?.takeUnless {
                // The fold starts at true and ANDs in each byte's zero test, so it stays true only
                // when every byte is 0x00.
                it.fold(initial = true, operation = { acc, byte ->
                    acc.and(byte == INVALID_DATA)
                })
            }
            ?.toHexString(separator = DEFAULT_MAC_SEPARATOR)
            .orEmpty()
    }

    override fun getCmd() = 0x30.toByte()

    companion object {
        private const val INVALID_DATA = 0x00.toByte()
        private const val DEFAULT_MAC_SEPARATOR = ":"
    }
}
