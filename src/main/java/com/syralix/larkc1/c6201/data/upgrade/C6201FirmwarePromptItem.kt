package com.syralix.larkc1.c6201.data.upgrade

import com.syralix.larkc1.c6201.data.firmware.FirmwareOtaInfoBean
import com.syralix.protocol.core.sound.constant.DeviceControlConstant

/**
 * One device's firmware upgrade prompt, combining the server's target version, package,
 * description and level with the device's current version and OTA info; minSupportedAppVersion
 * defaults to null.
 */
data class C6201FirmwarePromptItem(
    val deviceType: DeviceControlConstant.DeviceType,
    val packageCode: String,
    val targetVersionName: String,
    val targetVersionValue: Int,
    val currentVersion: String,
    val description: String,
    val level: C6201UpgradePromptLevel,
    val updateTimestamp: String?,
    val otaInfo: FirmwareOtaInfoBean,
    val minSupportedAppVersion: String? = null
)
