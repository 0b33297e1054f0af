/*
 * Holds the product and device IDs, serial number and Wi-Fi credentials decoded from a scan
 * response.
 */
package com.syralix.mic_ble.parser

data class ResponseData(
    val product: Int,
    val deviceId: Int,
    val deviceSN: String?,
    val wifiSsid: String?,
    val wifiPassword: String?
) {
    override fun toString(): String {
        val ssidStr = if (wifiSsid != null) "'$wifiSsid'" else "null"
        // Only the first three password characters are printed, so "secret1" shows as 'sec***'.
        val pwdStr = if (wifiPassword != null) "'${wifiPassword.take(3)}***'" else "null"
        val snStr = if (deviceSN != null) "'$deviceSN'" else "null"
        return "ResponseData(product=$product, deviceId=$deviceId, deviceSN=$snStr, wifiSsid=$ssidStr, wifiPassword=$pwdStr)"
    }
}
