/*
 * Helpers for BLE work: matching service UUIDs by the four characters at indices 4 to 7,
 * converting bytes to and from lowercase two-digit hex, turning a colon-separated MAC into a byte
 * array in reversed order, and wrapping a MAC in a BleDevice through the BleManager adapter. The
 * methods are stateless companion functions, and mac2ByteArray builds its result by handing a hex
 * string to hexStr2ByteArray.
 */
package com.syralix.ble.core.utils

import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice

class BleUtils {

    companion object {
        const val BLE_OPTION_DELAY_TIME = 500L

        @JvmStatic
        fun isBleUuidEquals(uuid: String?, uuidPrefix: String?): Boolean {
            return if (uuid == null || uuidPrefix == null) {
                false
            } else {
                // Case is ignored, so a UUID such as 0000180F-0000-1000-8000-00805f9b34fb matches
                // the prefix 180f.
                uuidPrefix.equals(getUuidPrefix(uuid), ignoreCase = true)
            }
        }

        @JvmStatic
        fun getUuidPrefix(uuid: String?): String {
            return if (uuid == null) {
                ""
            } else if (uuid.length > 8) {
                // Strings longer than eight characters yield indices 4 to 7; shorter ones are
                // returned whole.
                uuid.substring(4, 8)
            } else {
                uuid
            }
        }

        @JvmStatic
        fun byteArray2Hex02(bytes: ByteArray?): String {
            if (bytes == null) return ""
            val sb = StringBuilder()
            for (b in bytes) {
                sb.append(byte2Hex02(b))
            }
            return sb.toString()
        }

        @JvmStatic
        fun byte2Hex02(b: Byte): String {
            // Masking with 0xff maps a negative byte into 0 to 255, so -1 gives ff, and 10 gives
            // a, which is then padded to 0a.
            var hex = Integer.toHexString(b.toInt() and 0xff)
            if (hex.length == 1) {
                hex = "0$hex"
            }
            return hex
        }

        @JvmStatic
        fun byteToInt(b: Byte): Int {
            return b.toInt() and 0xFF
        }

        @JvmStatic
        fun hexStr2ByteArray(hexStr: String): ByteArray {
            val hexs = "0123456789abcdef"
            val array: CharArray = hexStr.toCharArray()
            val r = ByteArray(hexStr.length / 2)
            for (i in r.indices) {
                // Each character pair becomes one byte, e.g. 1f gives 1*16+15 = 31; an odd
                // trailing character is dropped because the array length is half the string length
                // rounded down.
                r[i] = (hexs.indexOf(array[i * 2]) * 16 + (hexs.indexOf(array[i * 2 + 1]))).toByte()
            }
            return r
        }

        @JvmStatic
        fun mac2ByteArray(mac: String): ByteArray {
            val list = mac.lowercase().split(":")
            var sb = ""
            // Groups are read last to first and single digits padded, so AA:B:CC becomes cc0baa
            // and then the bytes cc, 0b, aa.
            for (i in list.indices.reversed()) {
                sb += if (list[i].length == 1) "0" + list[i] else list[i]
            }
            return hexStr2ByteArray(sb)
        }

        fun getBleDeviceFromMac(mac: String): BleDevice? {
            val bluetoothDevice = BleManager.getInstance().bluetoothAdapter?.getRemoteDevice(mac)
            return if (bluetoothDevice != null) {
                BleDevice(bluetoothDevice, 0, null, 0)
            } else null
        }

        @JvmStatic
        fun matchMacByteArray(macByteArray: ByteArray?, macByteArrayCompare: ByteArray?): Boolean {
            return if (macByteArray == null || macByteArray.isEmpty() || macByteArrayCompare == null || macByteArrayCompare.isEmpty()) false else macByteArray.contentEquals(
                macByteArrayCompare
            )
        }

    }
}
