package com.syralix.application.device.add.event

import com.syralix.application.service.model.SyraLixBleDeviceInfo

/**
 * 设备连接事件数据类
 *
 * 封装蓝牙设备信息
 */
data class DeviceConnectEvent(
    val device: SyraLixBleDeviceInfo  // 蓝牙设备信息对象
)
