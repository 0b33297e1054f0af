package com.syralix.application.device.add.event

import com.syralix.application.service.model.SyraLixBleDeviceInfo

/**
 * 设备连接事件数据类
 * @param statusCode 连接状态码
 * @param bleDevice 蓝牙设备信息封装对象
 */
data class ConnectEvent(
    val statusCode: Int,
    val bleDevice: SyraLixBleDeviceInfo
)
