/*
 * Frames and unframes packets for the legacy USB 6118 device. Each packet has a two-byte header,
 * then a command byte, a device byte, a big-endian two-byte payload length, and the payload
 * starting at index 6. Requests are always 64 bytes, with zero padding after the payload. For
 * responses, a caller can use hasResponseHeaderPrefix, isValidPacket and isPacketComplete to judge
 * the buffered bytes before calling parseValidatedPacket.
 */
package com.syralix.protocol.core.sound.command.device6118

internal object LegacyUsb6118ProtocolCodec {
    private val requestHeader = byteArrayOf(0xAA.toByte(), 0xDD.toByte())
    private val responseHeader = byteArrayOf(0xBB.toByte(), 0xDD.toByte())

    /**
     * The first payload byte picks the logical device and is not sent as data; the remaining bytes
     * become the payload. With no payload at all, the device defaults to RX. The remaining bytes
     * must fit in the 58 bytes after the header, or copyInto throws.
     */
    fun buildPacket(commandByte: Int, payload: ByteArray): ByteArray {
        // 请求包以 0xAA 0xDD 开头，响应包以 0xBB 0xDD 开头。
        val logicalDeviceType = payload.firstOrNull()?.toInt()?.and(0xFF) ?: LEGACY_DEVICE_TYPE_RX
        val realPayload = if (payload.size > 1) {
            payload.copyOfRange(1, payload.size)
        } else {
            ByteArray(0)
        }
        val packet = ByteArray(64)
        requestHeader.copyInto(packet, destinationOffset = 0)
        packet[COMMAND_INDEX] = commandByte.toByte()
        packet[DEVICE_INDEX] = mapRequestDeviceType(logicalDeviceType).toByte()
        val length = intToByte2(realPayload.size)
        packet[LENGTH_INDEX] = length[0]
        packet[LENGTH_INDEX + 1] = length[1]
        if (realPayload.isNotEmpty()) {
            realPayload.copyInto(packet, destinationOffset = PAYLOAD_INDEX)
        }
        return packet
    }

    /**
     * Callers must pass a buffer that isValidPacket accepts, because indexes 2 and 3 are read
     * without a size check. If the declared length runs past the buffer, the payload is cut to the
     * bytes actually present. For example, a declared length of 16 in a 10-byte buffer yields 4
     * payload bytes.
     */
    fun parseValidatedPacket(data: ByteArray): Legacy6118DecodedPacket {
        val payloadLength = resolvePayloadLength(data)
        val payloadEndIndex = (PAYLOAD_INDEX + payloadLength).coerceAtMost(data.size)
        val payload = if (payloadLength > 0 && payloadEndIndex > PAYLOAD_INDEX) {
            data.copyOfRange(PAYLOAD_INDEX, payloadEndIndex)
        } else {
            ByteArray(0)
        }
        return Legacy6118DecodedPacket(
            commandByte = data[COMMAND_INDEX].toInt() and 0xFF,
            logicalDeviceType = mapResponseDeviceType(data[DEVICE_INDEX].toInt() and 0xFF),
            payload = payload
        )
    }

    /**
     * A packet is complete once the buffer holds the 6 header bytes plus the declared length. For
     * example, a length of 3 needs at least 9 bytes.
     */
    fun isPacketComplete(data: ByteArray): Boolean {
        if (!isValidPacket(data)) return false
        val packetLength = resolvePayloadLength(data) + PAYLOAD_INDEX
        return data.size >= packetLength
    }

    /**
     * A single 0xBB byte already counts as a match, so a header split across reads is not thrown
     * away. An empty buffer does not match.
     */
    fun hasResponseHeaderPrefix(data: ByteArray): Boolean {
        val first = data.getOrNull(0) ?: return false
        if (first != responseHeader[0]) return false
        val second = data.getOrNull(1) ?: return true
        return second == responseHeader[1]
    }

    /**
     * Checks only the response header and that the buffer is at least 6 bytes long; it does not
     * check the length field.
     */
    fun isValidPacket(data: ByteArray): Boolean {
        return data.size >= PAYLOAD_INDEX &&
            data[0] == responseHeader[0] &&
            data[1] == responseHeader[1]
    }

    /**
     * Masks the value to its low byte and prints it as two-digit uppercase hex; for example, 10
     * gives "0x0A".
     */
    fun toCommandName(commandByte: Int): String {
        return String.format("0x%02X", commandByte and 0xFF)
    }

    /**
     * Combines bytes 4 and 5 high byte first, so 0x01 0x02 gives 258. A buffer shorter than 6
     * bytes gives 0.
     */
    private fun resolvePayloadLength(data: ByteArray): Int {
        if (data.size < PAYLOAD_INDEX) return 0
        return ((data[LENGTH_INDEX].toInt() and 0xFF) shl 8) or
            (data[LENGTH_INDEX + 1].toInt() and 0xFF)
    }

    private fun intToByte2(value: Int): ByteArray {
        return byteArrayOf(
            ((value shr 8) and 0xFF).toByte(),
            (value and 0xFF).toByte()
        )
    }

    /**
     * Requests use 0x41 for TX1 and 0x42 for TX2; every other logical type is sent as 0x40.
     */
    private fun mapRequestDeviceType(logicalDeviceType: Int): Int {
        return when (logicalDeviceType) {
            LEGACY_DEVICE_TYPE_TX1 -> 0x41
            LEGACY_DEVICE_TYPE_TX2 -> 0x42
            else -> 0x40
        }
    }

    /**
     * Responses use 0x81 for TX1 and 0x82 for TX2; every other device byte is read as RX.
     */
    private fun mapResponseDeviceType(deviceValue: Int): Int {
        return when (deviceValue) {
            0x81 -> LEGACY_DEVICE_TYPE_TX1
            0x82 -> LEGACY_DEVICE_TYPE_TX2
            else -> LEGACY_DEVICE_TYPE_RX
        }
    }

    private const val COMMAND_INDEX = 2
    private const val DEVICE_INDEX = 3
    private const val LENGTH_INDEX = 4
    private const val PAYLOAD_INDEX = 6
}
