package com.syralix.application.common.util

/**
 * Integer and byte conversions of the device protocols: multi-byte values are big-endian unless the
 * name says LE.
 */
object NumberUtil {

    @JvmStatic
    fun intToByte2(value: Int): ByteArray = byteArrayOf((value shr 8).toByte(), value.toByte())

    /** Two bytes, little-endian. */
    @JvmStatic
    fun intToByte22(value: Int): ByteArray = byteArrayOf(value.toByte(), (value shr 8).toByte())

    @JvmStatic
    fun intToByte4(value: Int): ByteArray = ByteArray(4) { (value shr (24 - 8 * it)).toByte() }

    @JvmStatic
    fun longToByte8(value: Long): ByteArray? = ByteArray(8) { (value shr (56 - 8 * it)).toByte() }

    /** Two bytes, little-endian, unsigned. */
    @JvmStatic
    fun Bytes2Int_LE(bytes: ByteArray): Int = (bytes[0].toInt() and 0xFF) or ((bytes[1].toInt() and 0xFF) shl 8)

    @JvmStatic
    fun byte2ToUnsignedShort(bytes: ByteArray): Int = ((bytes[0].toInt() and 0xFF) shl 8) or (bytes[1].toInt() and 0xFF)

    /** Four bytes from offset, big-endian. */
    @JvmStatic
    fun byte4ToInt2(bytes: ByteArray, offset: Int): Int =
        (0 until 4).fold(0) { acc, i -> (acc shl 8) or (bytes[offset + i].toInt() and 0xFF) }

    /** Bit i of the byte at index i (index 7 is the high bit). */
    @JvmStatic
    fun byteToBits(value: Byte): BooleanArray = BooleanArray(8) { (value.toInt() shr it) and 1 == 1 }

    /** The bytes as ASCII text, up to the first 0 byte; null for null data. */
    @JvmStatic
    fun bytesToAsciiString(bytes: ByteArray?): String? {
        bytes ?: return null
        val end = bytes.indexOf(0.toByte()).let { if (it < 0) bytes.size else it }
        return String(bytes, 0, end, Charsets.US_ASCII)
    }

    /** True when the text is a whole number in decimal digits, with or without a minus sign. */
    @JvmStatic
    fun isDecimal(text: String?): Boolean = text != null && Regex("-?[0-9]+").matches(text)
}
