/*
 * Groups the flags, device name and response data decoded from one scan record.
 */
package com.syralix.mic_ble.parser

data class ScanRecordParseResult(
    val flags: BleFlags,
    val deviceName: String,
    val responseData: ResponseData
) {
    /**
     * Empty string when no serial number was decoded.
     */
    val deviceSN: String
        get() = responseData.deviceSN ?: ""

    override fun toString(): String {
        return "ScanRecordParseResult(flags=$flags, deviceName=$deviceName, responseData=$responseData)"
    }
}
