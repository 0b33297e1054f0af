/*
 * Builds device info from a scan record by handing byte decoding to ScanRecordParser and product
 * lookup to ProductDeviceID.fromBytes, then copying the name, serial number and Wi-Fi credentials
 * from the result.
 */
package com.syralix.mic_ble.parser

import com.clj.fastble.data.BleDevice
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.ble.core.model.BleDeviceInfo
import com.syralix.ble.core.model.ProductDeviceID
import com.syralix.ble.core.scan.IBleDeviceParser
import com.syralix.util.LogUtil

class DeviceParseV2(
    override val priority: Int = 1
) : IBleDeviceParser<SyraLixBleDeviceInfo> {

    companion object {
        private const val TAG = "DeviceParseV2"
    }

    override fun parse(bleDevice: BleDevice, scanRecord: ByteArray): SyraLixBleDeviceInfo? {
        // Returns null when the record doesn't parse or its product and device ID match no known
        // product; any exception is logged with the MAC and also yields null.
        try {
            // 解析广播数据
            val parseResult = ScanRecordParser.parse(scanRecord)
                ?: return null

            // 将解析结果转换为设备信息
            val productInfo = ProductDeviceID.fromBytes(
                product = parseResult.responseData.product,
                deviceId = parseResult.responseData.deviceId
            ) ?: return null

            // The serial number falls back to an empty string when the response carries none.
            val bleDeviceInfo = BleDeviceInfo(
                deviceName = parseResult.deviceName,
                deviceMac = bleDevice.mac,
                deviceSN = parseResult.deviceSN,
                productId = productInfo.productId,
                scanRecord = scanRecord,
                bleDevice = bleDevice,
                productInfo = productInfo,
                wifiSsid = parseResult.responseData.wifiSsid,
                wifiPassword = parseResult.responseData.wifiPassword
            )

            return SyraLixBleDeviceInfo(baseInfo = bleDeviceInfo)
        } catch (e: Exception) {
            LogUtil.e(TAG, { "Parse exception: ${e.message}, mac=${bleDevice.mac}" }, { e })
            return null
        }
    }
}
