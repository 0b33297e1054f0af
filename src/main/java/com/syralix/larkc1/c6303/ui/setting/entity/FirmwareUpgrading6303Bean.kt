/*
 * Mutable holder for one device's firmware upgrade status, pairing its type, OTA order and upgrade
 * state from OtaInfoEnum with current and new version strings and an optional device info entity;
 * every field has a default, so an empty instance can be created and filled in later.
 */
package com.syralix.larkc1.c6303.ui.setting.entity

import com.syralix.larkc1.c6303.ui.setting.entity.OtaInfoEnum.DeviceOtaOrder
import com.syralix.larkc1.c6303.ui.setting.entity.OtaInfoEnum.DeviceUpgradeState
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.Device6303Type
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity

data class FirmwareUpgrading6303Bean(
    var deviceType: Device6303Type = Device6303Type.DEVICE_UNKNOWN,
    var otaOrder: DeviceOtaOrder = DeviceOtaOrder.UNKNOWN_ORDER,
    var upgradingState: DeviceUpgradeState = DeviceUpgradeState.UNKNOWN_STATE,
    var entity: HLSoundDeviceInfoEntity? = null,
    var version: String = "",
    var isNeedUpgrade: Boolean = false,
    var deviceName: String = "",  //设备名称
    var isCurrentRx: Boolean = false,//当前是否为RX设备
    var newVersion: String = "",
)
