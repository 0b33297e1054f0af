/*
 * Static helpers for BLE work: UUID prefix matching, byte-to-hex text, conversion of hex text and
 * colon-separated MACs to bytes, comparison of MAC byte arrays, and building a fastble BleDevice
 * from an address through BleManager's adapter. The hex conversions share byteToInt, so signed
 * bytes print as two unsigned digits.
 */
package com.syralix.comm.ble.utils

import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice

class BleUtils {
    companion object {
        const val BLE_OPTION_DELAY_TIME = 500L

        /**
         * 比较uuid的前缀是否与uuidPrefix一致（忽略大小写）
         * @param uuid uuid
         */
        @JvmStatic
        fun isBleUuidEquals(uuid: String?, uuidPrefix: String?): Boolean {
            if (uuid == null || uuidPrefix == null) {
                return false
            }
            // 提取UUID的前缀
            val shortUuid = getUuidPrefix(uuid)
            return uuidPrefix.equals(shortUuid, true)
        }

        /**
         * 提取UUID的前缀
         */
        @JvmStatic
        fun getUuidPrefix(uuid: String?): String {
            // Only strings longer than 8 characters are cut to characters 4 to 7, so
            // "0000fff0-0000-1000" gives "fff0". Shorter strings come back whole, and null becomes
            // an empty string.
            return if (null != uuid && uuid.length > 8) {
                uuid.substring(4, 8)
            } else {
                uuid ?: ""
            }
        }

        /**
         * byte数组转换成字符串
         * @param bytes byte数组
         */
        @JvmStatic
        fun byteArray2Hex02(bytes: ByteArray?): String {
            if (bytes == null) {
                return ""
            }
            return StringBuilder().apply {
                for (byte in bytes) {
                    append(byte2Hex02(byte))
                }
            }.toString()
        }

        @JvmStatic
        fun byte2Hex02(byte: Byte): String {
            // byteToInt masks off the sign, so byte -16 gives 240 and "f0". A value below 16, such
            // as 5, gives "5", which is padded below to "05".
            var temp = Integer.toHexString(byteToInt(byte))
            if (temp.length == 1) {
                temp = "0$temp"
            }
            return temp
        }

        /**
         * 16进制字符串转换成byte数组
         * @param hexStr e.g "f000"
         */
        @JvmStatic
        fun hexStr2ByteArray(hexStr: String): ByteArray {
            val chars = hexStr.toCharArray()
            val result = ByteArray(hexStr.length / 2)
            for (c in result.indices) {
                // Digits are looked up in a lowercase table, so the input is expected in
                // lowercase. With an odd length the last character is ignored. For example, "f000"
                // gives 15*16+0=240, stored as byte -16, and then 0.
                val index = "0123456789abcdef".indexOf(chars[c * 2])
                val index2 = "0123456789abcdef".indexOf(chars[c * 2 + 1])
                result[c] = (index * 16 + index2).toByte()
            }
            return result
        }

        /**
         * mac地址的转换
         * @param mac e.g "5C:11:22:a:1"
         */
        @JvmStatic
        fun mac2ByteArray(mac: String): ByteArray {
            // 将mac转换为小写
            var macLowerCase = mac.lowercase()
            // 将字符串拆分为单字节
            val macSplit = macLowerCase.split(":")
            var macFinal = ""
            // 倒序拼接，单个字符补0
            for (i in macSplit.size - 1 downTo 0) {
                macFinal += if (macSplit[i].length == 1) {
                    "0" + macSplit[i]
                } else {
                    macSplit[i]
                }
            }
            return hexStr2ByteArray(macFinal)
        }

        /**
         * 从mac地址中拿出BleDevice
         */
        fun getBleDeviceFromMac(mac: String): BleDevice? {
            val bleManager = BleManager.getInstance()
            val bluetoothAdapter = bleManager.bluetoothAdapter
            // Returns null when the adapter is unavailable. The BleDevice is built with rssi 0, no
            // scan record and a timestamp of 0.
            val device =
                if (bluetoothAdapter != null) bluetoothAdapter.getRemoteDevice(mac) else null
            return if (device != null) {
                BleDevice(device, 0, null, 0L)
            } else {
                null
            }
        }

        /**
         * 数组的比较
         */
        @JvmStatic
        fun matchMacByteArray(macByteArray: ByteArray?, macByteArrayCompare: ByteArray?): Boolean {
            // A null or empty array on either side never matches, even when both arrays are empty.
            return if (macByteArray == null || macByteArray.isEmpty() || macByteArrayCompare == null || macByteArrayCompare.isEmpty()) {
                false
            } else {
                macByteArray.contentEquals(macByteArrayCompare)
            }
        }

        @JvmStatic
        fun byteToInt(aByte: Byte): Int {
            return aByte.toInt() and 0xff
        }
    }
}
