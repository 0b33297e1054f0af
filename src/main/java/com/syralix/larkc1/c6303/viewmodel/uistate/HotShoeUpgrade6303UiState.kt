/*
 * Defines UI states for the hot-shoe upgrade, covering check results, OTA progress, per-device
 * state, errors and completion.
 */
package com.syralix.larkc1.c6303.viewmodel.uistate

import com.syralix.application.common.base.IUiState
import com.syralix.application.httpcommon.entities.Firmware6303Info
import com.syralix.larkc1.c6303.ui.setting.entity.OtaInfoEnum
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.Device6303Type

/**
 * Mirrors FirmwareUpgrade6303UiState, but its check result carries only the nullable hotShop entry
 * and no firmware list.
 */
sealed class HotShoeUpgrade6303UiState {

    /**检查设备更新返回数据*/
    class DeviceCheckUpgradeInfo(
        val hotShop: Firmware6303Info?
    ) : IUiState

    /**OTA升级状态*/
    class DeviceUpgradeState(
        val upgradeState: OtaInfoEnum.DeviceUpgradeState,
        val progress: Int
    ) : IUiState

    /**单个设备升级状态*/
    class DeviceSingleUpgradeState(
        val devType: Device6303Type,
        val upgradeState: OtaInfoEnum.DeviceUpgradeState
    ) : IUiState

    /**ota 错误状态*/
    class DeviceOTAErrorState(val upgradeState: OtaInfoEnum.DeviceUpgradeState) : IUiState

    /**更新完成*/
    class DeviceUpgradeTaskFinish(val isSuc: Boolean) : IUiState
}
