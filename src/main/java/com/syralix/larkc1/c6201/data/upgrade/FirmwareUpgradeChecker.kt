/*
 * Contract for a suspending check that takes an optional device-info map and returns server
 * download responses keyed by device type.
 */
package com.syralix.larkc1.c6201.data.upgrade

import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity

/**
 * 固件升级检查器接口。
 */
interface FirmwareUpgradeChecker {
    suspend fun check(
        deviceInfoMap: Map<Int, HLSoundDeviceInfoEntity>?,
    ): Map<DeviceControlConstant.DeviceType, DownloadResponse>
}
