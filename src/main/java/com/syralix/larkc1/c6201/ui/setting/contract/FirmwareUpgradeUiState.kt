package com.syralix.larkc1.c6201.ui.setting.contract

import com.syralix.application.common.base.IUiState
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

/**
 * 固件更新页面通用状态
 */
sealed class FirmwareUpgradeUiState {
    /**
     * 设备信息
     */
    class DeviceVersionInfoState(val entity: HLSoundDeviceInfoEntity) : IUiState

    /**
     * 在线版本信息
     */
    class DeviceCheckUpgradeInfo(val serverVersionMap: Map<DeviceControlConstant.DeviceType, DownloadResponse>) :
        IUiState

    /**
     * Heart信息
     */
    class HeartInfoState(val heartInfo: HLSoundHeartEntity) : IUiState

    /**
     * 无法升级状态
     */
    class DeviceOTAErrorState(val upgradeState: OtaInfoEnum.DeviceUpgradeState) : IUiState

    /**
     * 升级中的状态
     */
    class DeviceUpgradeState(
        val devType: DeviceControlConstant.DeviceType,
        val upgradeState: OtaInfoEnum.DeviceUpgradeState,
        val progress: Int
    ) : IUiState

    /**
     * 重试状态
     */
    class DownloadFailedRetryState() : IUiState

    /**
     *
     * 当前单个设备升级状态
     */
    class DeviceSingleUpgradeState(
        val devType: DeviceControlConstant.DeviceType,
        val upgradeState: OtaInfoEnum.DeviceUpgradeState
    ) : IUiState

    /**
     *
     * box 升级状态
     */
    class DeviceBoxUpgradeState(val isInitState: Boolean) : IUiState

    /**
     *
     * 最后完成的状态，要么成功要么失败
     */
    class DeviceUpgradeTaskFinish(val isSuc: Boolean) : IUiState
}
