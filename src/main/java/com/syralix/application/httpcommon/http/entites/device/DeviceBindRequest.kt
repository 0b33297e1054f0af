/*
 * Groups four required strings for binding a device; none may be null.
 */
package com.syralix.application.httpcommon.http.entites.device

data class DeviceBindRequest (
    val deviceSn: String,
    val productModel: String,
    val deviceName: String,
    val note: String
)
