/*
 * Requests and decodes stored box battery records. encodePayload writes a three-byte request
 * holding start as two big-endian bytes and a count capped at 4. decodePayload reads a four-byte
 * header and then up to four fixed-size records into BoxBatteryRecordsResponseData.
 */
package com.syralix.protocol.core.sound.command.box

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CmdBoxBatteryRecords : BaseSoundCmd() {
    override fun commandName(): String = Command6201.CMD_BOX_BATTERY_RECORD_GET.value

    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?,
    ): ByteArray {
        // A null or differently typed request fails this cast and throws.
        val request = (data as ProtocolData.BoxBatteryRecordsRequestData)
        // Only the low 16 bits of start are sent; e.g. start 300 with count 9 encodes as 01 2C 04.
        return byteArrayOf(
            (request.start shr 8).toByte(),
            request.start.toByte(),
            request.count.coerceAtMost(4).toByte(),
        )
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>,
    ): T {
        // Header: mask (1 byte), total (2 bytes big-endian), count (1 byte).
        val mask = payload.getOrNull(0)?.toInt()?.and(0xFF) ?: 0
        // Total is read only when both of its bytes are present, otherwise 0.
        val total = if (payload.size >= 3) {
            ((payload[1].toInt() and 0xFF) shl 8) or (payload[2].toInt() and 0xFF)
        } else {
            0
        }
        // The decoder also caps the count at 4 whatever the header says, and a missing fourth byte
        // gives 0.
        val count = (payload.getOrNull(3)?.toInt()?.and(0xFF) ?: 0).coerceAtMost(4)
        // Records follow a 4-byte header, RECORD_SIZE bytes each
        val records = buildList {
            repeat(count) { index ->
                val offset = 4 + (index * RECORD_SIZE)
                // Record n starts at 4 + 10n; a record cut short by the payload end is skipped,
                // and so is every later one, since each lies further on.
                if (offset + RECORD_SIZE > payload.size) {
                    return@repeat
                }
                // Fields are read unsigned in order: type, year offset from 2000, month, day,
                // hour, minute, second, a 16-bit big-endian voltage, and temperature. For example,
                // year byte 0x18 gives 2024 and voltage bytes 0F A0 give 4000.
                add(
                    ProtocolData.BoxBatteryRecord(
                        type = payload[offset].toInt() and 0xFF,
                        year =
                            2000 +
                              (payload[offset + 1].toInt() and 0xFF),
                        month = payload[offset + 2].toInt() and 0xFF,
                        day = payload[offset + 3].toInt() and 0xFF,
                        hour = payload[offset + 4].toInt() and 0xFF,
                        minute = payload[offset + 5].toInt() and 0xFF,
                        second = payload[offset + 6].toInt() and 0xFF,
                        voltage =
                            ((payload[offset + 7].toInt() and 0xFF) shl 8) or
                              (payload[offset + 8].toInt() and 0xFF),
                        temperature = payload[offset + 9].toInt() and 0xFF,
                    )
                )
            }
        }
        return ProtocolData.BoxBatteryRecordsResponseData(
            mask = mask,
            total = total,
            records = records,
        ).also {
            LogUtil.i(TAG) { "decode ${Command6201.CMD_BOX_BATTERY_RECORD_GET.value} raw=${payload.hex()} result=$it" }
        } as T
    }

    companion object {
        /**
         * Bytes per record; decodePayload reads field offsets 0 to 9, so changing this needs
         * matching offsets.
         */
        private const val RECORD_SIZE: Int = 10
    }
}
