package com.syralix.application.device.add.event

import unnamed.MomaDevice

/**
 * 设备配对取消事件封装
 * 包含关联设备和操作结果
 *
 * @property momaDevice 关联的配对设备
 * @property isSuccess 操作结果标识（true:成功 false:失败，默认false）
 */
data class CancelDialogEvent(
    val momaDevice: MomaDevice,  // 关联的设备
    val isSuccess: Boolean = false  // 操作结果标识（默认false）
)
