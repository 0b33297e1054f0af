/*
 * Carries only the serial number of the device whose binding detail is requested.
 */
package com.syralix.application.httpcommon.http.entites.device

data class DeviceBindDetailRequest(
    val deviceSn: String
)
