/*
 * Holds one decoded legacy packet: its command byte, logical device type and payload.
 */
package com.syralix.protocol.core.sound.command.device6118

data class Legacy6118DecodedPacket(
    val commandByte: Int,
    val logicalDeviceType: Int,
    val payload: ByteArray
) {
    /**
     * Looked up through LegacyUsb6118ProtocolCodec each time it is read.
     */
    val commandName: String
        get() = LegacyUsb6118ProtocolCodec.toCommandName(commandByte)

    /**
     * Puts the device type in front as one byte, so type 2 with payload [0x01] gives [0x02, 0x01].
     * The array is built anew on each read.
     */
    val payloadWithDeviceType: ByteArray
        get() = byteArrayOf(logicalDeviceType.toByte()) + payload
}
