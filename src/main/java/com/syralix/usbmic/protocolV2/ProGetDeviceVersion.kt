/*
 * Sends command 0x0D, reads a device type from byte 0 and builds a dotted version from the
 * remaining bytes. Formatting is deferred to the versionStr getter.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.Protocol
import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.USBUtils

class ProGetDeviceVersion : ProtocolV2() {
    var deviceType = Protocol.HLDeviceType.HL_DEVICE_TYPE_UNKNOWN
        private set
    private var rawVersionStr = ""

    val versionStr: String
        get() {
            // The fold leaves a trailing ".", and this branch strips it before calling
            // formatVersion. Strings of length 0 or 1 are returned unchanged.
            return if (rawVersionStr.isNotEmpty() && rawVersionStr.length > 1) {
                USBUtils.formatVersion(rawVersionStr.substring(0, rawVersionStr.length - 1))
            } else {
                rawVersionStr
            }
        }

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        data?.takeIf { it.size > 2 }?.let {
            deviceType = Protocol.HLDeviceType.values()[USBUtils.toInt(it[0]).coerceIn(
                0,
                4
            )]
            // Each tail byte is written as its int value followed by ".". Bytes 1,2,3 give
            // "1.2.3.", which versionStr trims to "1.2.3" before formatting.
            rawVersionStr = it.copyOfRange(1, it.size).fold(initial = "") { acc, byte ->
                "$acc${USBUtils.toInt(byte)}."
            }
        }
    }

    override fun getCmd() = 0x0D.toByte()

}
