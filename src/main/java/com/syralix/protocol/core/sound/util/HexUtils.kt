package com.syralix.protocol.core.sound.util

/**
 * Command codes travel as hex strings such as "0x0022": two hex digits a byte, with an optional
 * "0x" prefix.
 */
object HexUtils {

    fun hexStringToByteArray(hex: String): ByteArray {
        val digits = hex.removePrefix("0x").removePrefix("0X")
        return ByteArray(digits.length / 2) { index ->
            digits.substring(index * 2, index * 2 + 2).toInt(16).toByte()
        }
    }

    /**
     * Gives the command-code form, "0x" then two upper-case digits a byte, e.g. 0x00 0x22 gives
     * "0x0022".
     */
    fun toHexString(bytes: ByteArray): String {
        return "0x" + bytes.joinToString("") { "%02X".format(it.toInt() and 0xFF) }
    }
}
