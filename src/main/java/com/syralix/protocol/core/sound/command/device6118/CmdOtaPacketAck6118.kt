/*
 * Decodes an OTA packet acknowledgement into an OtaPacketResult. The first body byte is the
 * success flag, and the next two bytes, when present, hold an index.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data

class CmdOtaPacketAck6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_OTA_PACKET_ACK) {
    override fun <T> decodeLegacyPayload(payload: ByteArray): T? {
        val body = payloadBody(payload)
        // Any nonzero first byte counts as success. An empty body counts as failure.
        val success = body.firstOrNull()?.toInt()?.and(0xFF)?.let { it != 0x00 } ?: false
        // The index is big-endian, so bytes 0x01 and 0x2C give 300. A body shorter than 3 bytes
        // gives 0.
        val sliceIndex = if (body.size >= 3) {
            ((body[1].toInt() and 0xFF) shl 8) or (body[2].toInt() and 0xFF)
        } else {
            0
        }
        return Protocol6118Data.OtaPacketResult(
            isSuc = success,
            needCount = sliceIndex
        ) as T
    }
}
