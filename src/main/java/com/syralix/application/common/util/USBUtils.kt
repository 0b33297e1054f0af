package com.syralix.application.common.util

/**
 * Byte helpers of the USB microphone protocol: protocol bytes are unsigned.
 */
object USBUtils {

    @JvmStatic
    fun toInt(value: Byte): Int = value.toInt() and 0xFF

    @JvmStatic
    fun toByte(value: Int): Byte = value.toByte()

    /** Two bytes, big-endian, unsigned. */
    @JvmStatic
    fun byte2ArrayToInt(bytes: ByteArray): Int = (toInt(bytes[0]) shl 8) or toInt(bytes[1])

    /** The high and the low four bits of the byte. */
    @JvmStatic
    fun parseByte(value: Byte): IntArray = intArrayOf(toInt(value) shr 4, toInt(value) and 0x0F)

    /** Version bytes as "1.2.3". */
    @JvmStatic
    fun getVersion(raw: ByteArray?): String = raw?.joinToString(".") { toInt(it).toString() } ?: ""

    /** The serial number bytes as ASCII text, without trailing 0 bytes. */
    @JvmStatic
    fun getSn(raw: ByteArray?): String = raw?.let { String(it, Charsets.US_ASCII).trimEnd('\u0000') } ?: ""

    /** Drops empty parts of a dotted version ("1..2" gives "1.2"). */
    @JvmStatic
    fun formatVersion(version: String): String = version.split('.').filter { it.isNotEmpty() }.joinToString(".")
}
