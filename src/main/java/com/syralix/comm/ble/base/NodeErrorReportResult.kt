/*
 * Notification result for a node error, holding a code byte and the node's MAC. Each read of
 * prefix returns a new three-byte array.
 */
package com.syralix.comm.ble.base

data class NodeErrorReportResult(
    var code: Byte = 0x00.toByte(),
    var deviceMac: ByteArray = byteArrayOf()
) : INotifyResult {
    companion object {
        @JvmStatic
        val prefix: ByteArray
            get() = byteArrayOf(0xFF.toByte(), 0xA3.toByte(), 0x07)
    }

    /**
     * Equality and hash both use the code and the MAC contents, so equal reports hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NodeErrorReportResult

        if (code != other.code) return false
        if (!deviceMac.contentEquals(other.deviceMac)) return false

        return true
    }

    override fun hashCode(): Int {
        // Masking reads the byte as unsigned, so 0xFF contributes 255 rather than -1.
        var result = code.toInt() and 0xff
        result = 31 * result + deviceMac.contentHashCode()
        return result
    }
}
