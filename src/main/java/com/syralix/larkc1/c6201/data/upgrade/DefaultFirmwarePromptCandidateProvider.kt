/*
 * Implements the candidate-provider interface by passing both maps unchanged to
 * C6201FirmwarePromptCandidateBuilder.build and returning its list. It keeps no state, so one
 * instance can be shared.
 */
package com.syralix.larkc1.c6201.data.upgrade

import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity

/**
 * 默认固件候选提供器：委托 [C6201FirmwarePromptCandidateBuilder.build]。
 */
class DefaultFirmwarePromptCandidateProvider : FirmwarePromptCandidateProvider {
    override fun build(
        serverVersionMap: Map<DeviceControlConstant.DeviceType, DownloadResponse>,
        deviceInfoMap: Map<Int, HLSoundDeviceInfoEntity>?,
    ): List<C6201FirmwarePromptItem> =
        C6201FirmwarePromptCandidateBuilder.build(serverVersionMap, deviceInfoMap)
}
