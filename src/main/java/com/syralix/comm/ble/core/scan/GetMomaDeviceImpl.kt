/*
 * Parses raw advertisement bytes into MomaDevice objects and reads a short info block from extra
 * data. getMomaDevice takes a serial number from the scan record after a two-byte marker. The
 * marker and the serial length are companion state, set through setScanUuidFilter and shared by
 * every instance. The static readers take the block that getScanInfo returns and fall back to
 * false or zero when it is too short.
 */
package com.syralix.comm.ble.core.scan

import com.clj.fastble.data.BleDevice
import unnamed.BleSnDevice
import unnamed.MomaDevice

class GetMomaDeviceImpl {

    companion object {
        private const val SCAN_START: Byte = 0x02
        private var SCAN_UUID = byteArrayOf(0xAB.toByte(), 0xAA.toByte())
        private var SN_COUNT = 6
        fun setScanUuidFilter(uuid: ByteArray, snCount: Int) {
            SCAN_UUID = uuid
            SN_COUNT = snCount
        }

        private val SCAN_INFO_UUID = byteArrayOf(0x05, 0xFE.toByte())
        const val SCAN_INFO_COUNT = 4
        const val INDEX_ROOT = 0
        const val INDEX_NET_ID = 1
        const val INDEX_CHILD_COUNT = 2
        const val INDEX_ALLOW_CONNECTION = 3

        @JvmStatic
        fun getScanInfo(extraData: ByteArray?): ByteArray? {
            if (extraData==null){
                return null
            }
            var i = 0
            // The bound leaves room for four info bytes. With 10 bytes, a marker at index 4 fits
            // (4+2+4=10), while one at index 5 fails the check.
            while (i < extraData.size - SCAN_INFO_COUNT) {
                if (extraData[i] == SCAN_INFO_UUID[0] && extraData[i + 1] == SCAN_INFO_UUID[1]) {
                    // The info bytes directly follow the two UUID bytes; bail out if they are truncated
                    if (i + 2 + SCAN_INFO_COUNT <= extraData.size) {
                        val scanInfo = ByteArray(SCAN_INFO_COUNT)
                        System.arraycopy(extraData, i + 2, scanInfo, 0, SCAN_INFO_COUNT)
                        return scanInfo
                    }
                    return null
                }
                i++
            }
            return null
        }

        @JvmStatic
        fun isRoot(scanInfo: ByteArray): Boolean{
            if (scanInfo.isEmpty()){
                return false
            }
            return scanInfo[INDEX_ROOT].toInt() == 1
        }

        @JvmStatic
        fun getNetId(scanInfo: ByteArray): Byte {
            if (scanInfo.size <= INDEX_NET_ID){
                return 0x00
            }
            return scanInfo[INDEX_NET_ID]
        }

        @JvmStatic
        fun connectCount(scanInfo: ByteArray):Byte{
            if (scanInfo.size <= INDEX_CHILD_COUNT){
                return 0x00
            }
            return scanInfo[INDEX_CHILD_COUNT]
        }

        @JvmStatic
        fun allowConnection(scanInfo: ByteArray?):Boolean{
            // Null, or fewer than four bytes, gives false; otherwise a zero in byte 3 means
            // connection is allowed.
            if (scanInfo?.size?:0 <= INDEX_ALLOW_CONNECTION){
                return false
            }
            return scanInfo!![INDEX_ALLOW_CONNECTION].toInt() == 0
        }

    }

    fun getMomaDevice(deviceType: Int, bleDevice: BleDevice): MomaDevice?{
        val scanRecord = bleDevice.scanRecord
        val sn= mutableListOf<Byte>()
        val uuid = SCAN_UUID
        // Only records whose first byte equals SCAN_START are searched, and only the first marker
        // match is used.
        if (scanRecord != null && scanRecord.isNotEmpty() && scanRecord.size > 2 && scanRecord[0] == SCAN_START) {
            var i = 0
            while (i < scanRecord.size - 1) {
                if (scanRecord[i] == uuid[0] && scanRecord[i + 1] == uuid[1]) {
                    // Serial number bytes start three bytes after the UUID match
                    i += 3
                    val end = i + SN_COUNT

                    // Needs one byte past the serial. A marker at index 5 moves i to 8, and with
                    // SN_COUNT 6 end is 14, so the record must have at least 15 bytes. Otherwise
                    // sn stays empty and null is returned.
                    if (scanRecord.size - 1 >= end) {
                        while (i < end) {
                            sn.add(scanRecord[i])
                            i += 1
                        }
                    }
                    break
                }
                i++
            }
        }
        if (sn.isNotEmpty()){
            val snString = StringBuilder()
            sn.forEach {
                // Each byte becomes two lowercase hex digits, so six bytes give a 12-character
                // serial.
                snString.append(String.format("%02x", it))
            }
            return MomaDevice(deviceType, BleSnDevice(bleDevice, snString.toString()))
        }else{
            return null
        }
    }

}
