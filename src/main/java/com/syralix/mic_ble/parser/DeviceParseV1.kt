/*
 * Recognises v1 devices in a raw scan record by finding a two-byte UUID and reading a fixed-length
 * serial number after it. parse tries each entry of deviceInfoList in order and wraps the first
 * match in a SyraLixBleDeviceInfo, or returns null; the init block appends one C6701_INLAND entry
 * after any entries passed in.
 */
package com.syralix.mic_ble.parser

import com.clj.fastble.data.BleDevice
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.ble.core.model.BleDeviceInfo
import com.syralix.ble.core.model.ProductDeviceID
import com.syralix.ble.core.scan.IBleDeviceParser
import com.syralix.mic_ble.config.BleParseInfoV1

class DeviceParseV1(
    private val deviceInfoList: MutableList<BleParseInfoV1> = mutableListOf(),
    override val priority: Int = 0
) : IBleDeviceParser<SyraLixBleDeviceInfo> {

    companion object {
        private const val TAG = "DeviceParseV1"
        private const val SCAN_START_LENGTH = 1
        private const val SCAN_INFO_UUID_LENGTH = 2
        private const val SCAN_INFO_COUNT = 7 // v1 7位SN
        private const val SCAN_START: Byte = 0x02
        private val SCAN_INFO_UUID = byteArrayOf(0xe7.toByte(), 0xfe.toByte()) // v1版本的UUID
    }

    init {
        // 初始化 v1 设备信息
        deviceInfoList.add(
            BleParseInfoV1(
                scanStart = SCAN_START,
                ProductDeviceID.SOUND.C6701_INLAND,
                SCAN_INFO_UUID,
                SCAN_INFO_COUNT
            )
        )

    }

    override fun parse(bleDevice: BleDevice, scanRecord: ByteArray): SyraLixBleDeviceInfo? {
        val snList = mutableListOf<Byte>()
        var parseInfo: BleParseInfoV1? = null
        
        for (bleParseInfo in deviceInfoList) {
            // An entry is tried only when the record has at least three bytes and starts with that
            // entry's scanStart byte.
            if (scanRecord.isNotEmpty() && scanRecord.size > 2 && scanRecord[0] == bleParseInfo.scanStart) {
                for (ii in 0 until scanRecord.size - 1) {
                    if (scanRecord[ii] == bleParseInfo.scanUUID[0] &&
                        scanRecord[ii + 1] == bleParseInfo.scanUUID[1]
                    ) {
                        // The serial number starts three bytes after the first UUID byte, one byte
                        // past the UUID: a UUID at index 5 gives serial bytes 8 to 14 for a count
                        // of 7.
                        val count = ii + SCAN_START_LENGTH + SCAN_INFO_UUID_LENGTH
                        // At least one byte must remain after the serial number; if it doesn't
                        // fit, the scan moves on to the next occurrence of the UUID.
                        if (scanRecord.size - 1 >= count + bleParseInfo.snCount) {
                            for (jj in count until count + bleParseInfo.snCount) {
                                snList.add(scanRecord[jj])
                            }
                            parseInfo = bleParseInfo
                            break
                        }
                    }
                }
                if (snList.isNotEmpty() && parseInfo != null) {
                    break
                }
            }
        }

        if (snList.isNotEmpty() && parseInfo != null) {
            val stringBuilder = StringBuilder()
            snList.forEach {
                // Each byte becomes two lowercase hex digits, negative bytes included, so seven
                // bytes give a 14-character serial number.
                stringBuilder.append(String.format("%02x", it))
            }
            val bleDeviceInfo = BleDeviceInfo(
                deviceName = bleDevice.name ?: "",
                deviceMac = bleDevice.mac,
                deviceSN = stringBuilder.toString(),
                productId = parseInfo.productInfo.productId,
                scanRecord = scanRecord,
                bleDevice = bleDevice,
                productInfo = parseInfo.productInfo
            )
            return SyraLixBleDeviceInfo(baseInfo = bleDeviceInfo)
        }
        return null
    }
}
