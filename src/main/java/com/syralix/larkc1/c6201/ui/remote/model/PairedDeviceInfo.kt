package com.syralix.larkc1.c6201.ui.remote.model

import com.syralix.protocol.core.sound.constant.DeviceControlConstant

/**
 * 配对设备信息
 * @param deviceType 设备类型
 * @param isOnline 是否在线
 * @param batteryLevel 电池电量
 * @param isLowBattery 是否低电量
 */
data class PairedDeviceInfo(
    val deviceType: DeviceControlConstant.DeviceType,
    val isOnline: Boolean,
    val batteryLevel: Int? = null,
    val isLowBattery: Boolean = false
)
