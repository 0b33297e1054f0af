/*
 * Holds a bound device's details as non-null fields and maps its integer status onto a bind-status
 * constant.
 */
package com.syralix.application.httpcommon.http.entites.device

import com.syralix.protocol.core.sound.constant.DeviceControlConstant

data class DeviceBindDetailResponse(
    val deviceSn: String,
    val productModel: String,
    val deviceName: String,
    val deviceStatus: Int,
    val note: String,
    val createTime: String,
    val updateTime: String,
    val registerTime: String,
    val productModelIconUrl: String,
    val productName: String
) {
    /**
     * Converts deviceStatus through DeviceBindStatus.fromValue on every call; only the raw Int is
     * stored.
     */
    fun getStatusEnum(): DeviceControlConstant.DeviceBindStatus {
        return DeviceControlConstant.DeviceBindStatus.fromValue(deviceStatus)
    }
}
