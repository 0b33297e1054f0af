/*
 * Sends command 0x31 and splits the reply into a device type taken from byte 0 and a MAC taken
 * from the remaining bytes. Replies of two bytes or fewer leave both fields unchanged.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.extension.toHexString
import com.syralix.application.common.protocol.Protocol
import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

class ProGetDeviceMacTX : ProtocolV2() {
    var deviceType = Protocol.HLDeviceType.HL_DEVICE_TYPE_UNKNOWN
        private set
    var deviceMac = ""
        private set

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        data?.takeIf { it.size > 2 }?.let {
            // The first byte's int value plus one is clamped to 0..4 and used as an index into
            // HLDeviceType.values(). Byte 0 picks index 1, and 3 or more picks index 4.
            deviceType = Protocol.HLDeviceType.values()[(USBUtils.toInt(it[0]) + 1).coerceIn(
                0,
                4
            )]
            // The MAC is built from the bytes after the type byte. A tail of two bytes or fewer,
            // or an all-zero tail, gives an empty string, so a 3-byte reply yields no MAC.
            deviceMac = it.copyOfRange(1, it.size)
                .takeUnless { arr ->
                    arr.size <= 2 || arr.fold(initial = true,
                        operation = { acc, byte ->
                            acc.and(byte == INVALID_DATA)
                        })
                }
                ?.toHexString(separator = DEFAULT_MAC_SEPARATOR)
                .orEmpty()
        }
    }

    override fun getCmd() = 0x31.toByte()

    companion object {
        private const val INVALID_DATA = 0x00.toByte()
        private const val DEFAULT_MAC_SEPARATOR = ":"
    }

}
