/*
 * Sends command 0x12 and reads a device type and an ASCII serial number from the reply. Replies of
 * two bytes or fewer leave both fields unchanged.
 */
package com.syralix.usbmic.protocolV2

import com.syralix.application.common.protocol.Protocol
import com.syralix.application.common.protocol.ProtocolV2
import com.syralix.application.common.util.NumberUtil
import com.syralix.application.common.util.USBUtils

class ProGetDeviceSn : ProtocolV2() {
    var deviceType = Protocol.HLDeviceType.HL_DEVICE_TYPE_UNKNOWN
        private set
    var deviceSn = ""
        private set

    override fun sendData(): ByteArray {
        return getData()
    }

    override fun receiveData(data: ByteArray?) {
        data?.takeIf { it.size > 2 }?.let {
            // No offset is added here: byte 0, clamped to 0..4, indexes HLDeviceType.values()
            // directly.
            deviceType = Protocol.HLDeviceType.values()[USBUtils.toInt(it[0]).coerceIn(
                0,
                4
            )]
            // A null result from bytesToAsciiString becomes an empty string.
            deviceSn = NumberUtil.bytesToAsciiString(it.copyOfRange(1, it.size)).orEmpty()
        }
    }

    override fun getCmd() = 0x12.toByte()

}
