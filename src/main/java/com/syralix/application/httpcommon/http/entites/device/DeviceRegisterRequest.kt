/*
 * Carries an Int register type plus the device serial and product model, all required.
 */
package com.syralix.application.httpcommon.http.entites.device

data class DeviceRegisterRequest (
    val registerType: Int,
    val deviceSn: String,
    val productModel: String
)
