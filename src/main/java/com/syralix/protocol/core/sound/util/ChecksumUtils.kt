package com.syralix.protocol.core.sound.util

import java.io.File
import java.util.zip.CRC32

/**
 * Frame checksums: XOR of every byte, CRC-16 (CCITT in its byte-swap form, start 0, the same
 * update as the 6201 firmware CRC) and the standard CRC-32.
 */
object ChecksumUtils {

    fun crcCalculate(bytes: ByteArray): Byte {
        var crc = 0
        for (b in bytes) {
            crc = crc xor b.toInt()
        }
        return crc.toByte()
    }

    fun crc16Calculate(bytes: ByteArray): Int {
        var crc = 0
        for (b in bytes) {
            crc = ((crc ushr 8) or (crc shl 8)) and 0xFFFF
            crc = crc xor (b.toInt() and 0xFF)
            crc = crc xor ((crc and 0xFF) ushr 4)
            crc = crc xor ((crc shl 12) and 0xFFFF)
            crc = crc xor (((crc and 0xFF) shl 5) and 0xFFFF)
        }
        return crc
    }

    /**
     * Unsigned, 0..0xFFFFFFFF.
     */
    fun crc32Calculate(bytes: ByteArray): Long {
        val crc = CRC32()
        crc.update(bytes)
        return crc.value
    }

    fun calculateFileCRC32(path: String): Long {
        val crc = CRC32()
        File(path).inputStream().use { input ->
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            while (read > 0) {
                crc.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        return crc.value
    }
}
