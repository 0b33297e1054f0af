/*
 * Wraps a network-configuration status, and each read of prefix builds a new four-byte array.
 */
package com.syralix.comm.ble.base

data class ConfigNetResult(val status: ConfigNetStatus) : INotifyResult {
    companion object {
        @JvmStatic
        val prefix: ByteArray
            get() = byteArrayOf(0xFF.toByte(), 0xA2.toByte(), 0x02, 0xAA.toByte())
    }
}
