/*
 * Single-method functional interface that turns server download responses keyed by device type,
 * plus an optional device-info map keyed by Int, into firmware prompt items. Because it is a fun
 * interface, a lambda can implement it.
 */
package com.syralix.larkc1.c6201.data.upgrade

import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity

/**
 * 固件弹窗候选提供器接口。
 *
 * 默认实现委托 [C6201FirmwarePromptCandidateBuilder.build]。
 */
fun interface FirmwarePromptCandidateProvider {
    fun build(
        serverVersionMap: Map<DeviceControlConstant.DeviceType, DownloadResponse>,
        deviceInfoMap: Map<Int, HLSoundDeviceInfoEntity>?,
    ): List<C6201FirmwarePromptItem>
}
