package com.syralix.larkc1.c6201.ui.setting.contract

import com.syralix.application.common.base.IUiState
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

/**
 * Holds the results a firmware upgrade screen can show: device info, server versions per type, a
 * failed server fetch, progress, errors, box state and heartbeat. The nested types implement
 * IUiState but do not extend this sealed class. A `when` over this class therefore does not cover
 * them, and it acts only as a namespace.
 */
sealed class DeviceVersionUpgradeUiState {
    /**
     * 获取版本信息成功
     */
    class DeviceVersionInfoState(val entity: HLSoundDeviceInfoEntity) : IUiState

    /**
     * 检查最新固件版本
     */
    class DeviceCheckUpgradeInfo(val serverVersionMap: Map<DeviceControlConstant.DeviceType, DownloadResponse>) :
        IUiState

    /**
     * A singleton state that carries no data about why fetching server versions failed.
     */
    object ServerVersionFetchFailed : IUiState

    /**
     * 进行设备升级的进度情况
     */
    class DeviceUpgradeState(val devType: DeviceControlConstant.DeviceType, val upgradeState: OtaInfoEnum.DeviceUpgradeState, val progress : Int) : IUiState

    /**
     * isSuc marks whether the whole upgrade task ended in success.
     */
    class DeviceUpgradeTaskFinish(val isSuc: Boolean) : IUiState

    /**
     * 设备升级错误，
     */
    class DeviceOTAErrorState(val upgradeState: OtaInfoEnum.DeviceUpgradeState) : IUiState

    // 获取到的音频盒状态信息
    class DeviceBoxUpgradeState(val isInitState: Boolean) : IUiState
    // 设备心跳信息
    class HeartInfoState(val heartInfo: HLSoundHeartEntity) : IUiState
}
