package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.entity.Protocol6118Data

internal class CmdGetNoiseLevel6118 : Base6118UsbCmd(Command6118Usb.CMD_USB_NOISE_LEVEL_GET) {
    override fun <T> decodeLegacyPayload(payload: ByteArray): T {
        val raw = payloadBody(payload).firstOrNull()?.toUByte()?.toInt() ?: 0
        // The high bit marks the low seven bits as a valid level.
        val percent = if ((raw and 0x80) != 0) raw and 0x7F else 0
        // Without the valid bit the level is 0, and a valid level above 3 is clamped to 3; for
        // example, 0x85 decodes to 3.
        return Protocol6118Data.NoiseLevelInfo(percent.coerceIn(0, 3)) as T
    }
}
