/*
 * Computes a 16-bit CRC with a byte-swap and shift/xor update per byte, and appends it to data low
 * byte first. crc16Compute covers a whole array, while crc16Compute2 covers the first length bytes
 * in 4096-byte chunks using the same per-byte math, so both return the same value for the same
 * bytes and seed.
 */
package com.syralix.larkc1.c6201.util

object CrcCalculator {

    /**
     * 计算 CRC-16 校验和
     *
     * @param data 用于计算 CRC-16 的数据
     * @param length 数据长度
     * @param crc 初始 CRC 值, 默认 0
     * @return 计算出的 CRC-16 校验和
     */
    fun crc16Compute2(data: ByteArray, length: Int, crc: Int = 0): Int {
        // The seed is masked to 16 bits, so an earlier result can be passed in to continue the CRC
        // over further data.
        var result = crc and 0xFFFF

        var offset = 0
        // A length above data.size throws on indexing, and a zero or negative length returns the
        // masked seed unchanged.
        while (offset < length) {
            val remaining = length - offset
            val chunkLen = minOf(remaining, 0x1000)

            for (i in 0 until chunkLen) {
                val value = ((result shl 8) or (result ushr 8)) and 0xFFFF xor (data[offset + i].toInt() and 0xFF)
                val value1 = value xor ((value and 0xFF) ushr 4)
                val value2 = value1 xor ((value1 shl 12) and 0xFFFF)
                result = (value2 xor (((value2 and 0xFF) shl 5) and 0xFFFF)) and 0xFFFF
            }

            offset += chunkLen
        }
        return result and 0xFFFF
    }

    fun crc16Compute(data: ByteArray, crc: Int = 0): Int {
        var result = crc and 0xFFFF
        for (byte in data) {
            val value = ((result shl 8) or (result ushr 8)) and 0xFFFF xor (byte.toInt() and 0xFF)
            val value1 = value xor ((value and 0xFF) ushr 4)
            val value2 = value1 xor ((value1 shl 12) and 0xFFFF)
            result = (value2 xor (((value2 and 0xFF) shl 5) and 0xFFFF)) and 0xFFFF
        }
        return result
    }

    fun crc16ToBytes(crc: Int): ByteArray {
        // The CRC is split little-endian, so 0x1234 becomes [0x34, 0x12].
        val low = (crc and 0xFF).toByte()
        val high = ((crc and 0xFFFF) ushr 8 and 0xFF).toByte()
        return byteArrayOf(low, high)
    }

    fun buildDataWithCrc(data: ByteArray): ByteArray {
        val crc = crc16Compute(data)
        val crcBytes = crc16ToBytes(crc)
        return data + crcBytes
    }
}
