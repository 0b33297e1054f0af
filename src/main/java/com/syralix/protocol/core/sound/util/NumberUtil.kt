package com.syralix.protocol.core.sound.util

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException

/**
 * Byte and number conversions for protocol frames. Multi-byte values are big-endian, as the frame
 * header writes its command count and payload lengths.
 */
object NumberUtil {

    /**
     * Reads the byte unsigned, so 0xFF gives 255.
     */
    fun byteToInt(b: Byte): Int {
        return b.toInt() and 0xFF
    }

    /**
     * The low 16 bits of value, high byte first; 300 gives 0x01 0x2C.
     */
    fun intToByte2(value: Int): ByteArray {
        return byteArrayOf(
            ((value shr 8) and 0xFF).toByte(),
            (value and 0xFF).toByte()
        )
    }

    /**
     * Reads two bytes, high byte first, as 0..65535.
     */
    fun byte2ToUnsignedShort(bytes: ByteArray): Int {
        return ((bytes[0].toInt() and 0xFF) shl 8) or (bytes[1].toInt() and 0xFF)
    }

    /**
     * Eight entries, highest bit first: index 0 is bit 7 and index 7 is bit 0.
     */
    fun byteToBits(b: Byte): BooleanArray {
        val value = b.toInt() and 0xFF
        return BooleanArray(8) { index -> (value shr (7 - index)) and 0x01 == 1 }
    }

    /**
     * ASCII text up to the first zero byte.
     */
    fun bytesToAsciiString(bytes: ByteArray): String {
        return bytes.takeWhile { it != 0.toByte() }.toByteArray().toString(Charsets.US_ASCII)
    }

    /**
     * Joins the byte values with separator, e.g. 1, 2, 0, 5 and "." give "1.2.0.5"; with unsigned
     * each byte is read as 0..255, otherwise as -128..127.
     */
    fun bytesToDecimalString(bytes: ByteArray, separator: String, unsigned: Boolean): String {
        return bytes.joinToString(separator) { (if (unsigned) it.toInt() and 0xFF else it.toInt()).toString() }
    }

    fun byteArrayToHexString(bytes: ByteArray): String {
        return bytes.joinToString("") { "%02X".format(it.toInt() and 0xFF) }
    }

    /**
     * Writes each value as one payload byte: an Int or Byte keeps its low eight bits, a Boolean
     * gives 1 or 0.
     */
    @Throws(IOException::class)
    fun otherType2Bytes(vararg values: Any): ByteArray {
        val output = ByteArrayOutputStream()
        DataOutputStream(output).use { stream ->
            values.forEach { value ->
                when (value) {
                    is Boolean -> stream.writeByte(if (value) 1 else 0)
                    is Number -> stream.writeByte(value.toInt())
                    else -> throw IOException("Unsupported payload value: $value")
                }
            }
        }
        return output.toByteArray()
    }
}
