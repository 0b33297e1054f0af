/*
 * Decodes the box battery info response into BoxBatteryInfoResponseData. The payload is scanned as
 * code/length/value entries into a map keyed by code. Codes 0x01 to 0x05 then fill the five text
 * fields, and any missing code becomes an empty string.
 */
package com.syralix.protocol.core.sound.command.box

import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdBoxBatteryInfo : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_BOX_BATTERY_INFO_GET.value

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>,
    ): T {
        // Payload is a sequence of (code, length, value) entries
        val fields = buildMap {
            var cursor = 0
            // Two bytes are needed for code and length, so a single trailing byte is ignored.
            while (cursor + 2 <= payload.size) {
                val code = payload[cursor++].toInt() and 0xFF
                val valueLen = payload[cursor++].toInt() and 0xFF
                val valueEnd = cursor + valueLen
                // A length reaching past the end stops parsing, dropping that entry and all after
                // it but keeping earlier ones.
                if (valueEnd > payload.size) {
                    break
                }
                // Value bytes decode as UTF-8 and a repeated code overwrites the earlier value;
                // for example, 01 02 41 42 maps code 1 to "AB".
                put(code, payload.copyOfRange(cursor, valueEnd).decodeToString())
                cursor = valueEnd
            }
        }
        return ProtocolData.BoxBatteryInfoResponseData(
            model = fields[0x01].orEmpty(),
            code = fields[0x02].orEmpty(),
            manufacturer = fields[0x03].orEmpty(),
            productionDate = fields[0x04].orEmpty(),
            health = fields[0x05].orEmpty(),
        ).also {
            LogUtil.i(TAG) {
                "decode ${Command6201.CMD_BOX_BATTERY_INFO_GET.value} raw=${payload.hex()} result=$it"
            }
        } as T
    }
}
