package com.syralix.application.common.util

/**
 * Hex dumps of protocol data and firmware version comparison.
 */
object HexUtil {

    /** "0A FF 01" style, upper case, one space between bytes; "" for null or empty data. */
    @JvmStatic
    fun bytesToHexString(data: ByteArray?): String =
        data?.joinToString(" ") { String.format("%02X", it.toInt() and 0xFF) } ?: ""

    /**
     * Compares dotted versions part by part as numbers ("1.10.0" > "1.9.2"); a missing part counts as 0
     * and letters in a part are ignored. Returns a positive number when v1 is newer, 0 when equal.
     */
    @JvmStatic
    fun compareVersions(v1: String?, v2: String?): Int {
        val parts1 = v1.orEmpty().split('.')
        val parts2 = v2.orEmpty().split('.')
        for (i in 0 until maxOf(parts1.size, parts2.size)) {
            val n1 = parts1.getOrNull(i)?.filter { it.isDigit() }?.toIntOrNull() ?: 0
            val n2 = parts2.getOrNull(i)?.filter { it.isDigit() }?.toIntOrNull() ?: 0
            if (n1 != n2) return n1.compareTo(n2)
        }
        return 0
    }
}
