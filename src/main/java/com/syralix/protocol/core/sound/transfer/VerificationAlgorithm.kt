package com.syralix.protocol.core.sound.transfer

/**
 * Checksum kind, written into bits 2 and 3 of the control byte.
 */
enum class VerificationAlgorithm(val algorithm: Int) {
    NONE(0x00), XOR(0x01), CRC16(0x02), CRC32(0x03)
}
