/*
 * Defines two UI-state messages: an upgrade prompt and a firmware check result.
 */
package com.syralix.larkc1.c6303.viewmodel.uistate

import com.syralix.application.common.base.IUiState
import com.syralix.application.httpcommon.entities.Firmware6303Info

/**
 * DeviceJumpType carries no data; hotShoe is nullable, unlike the firmware list.
 */
sealed class DeviceVolTrack6303UIState {

    /**升级提示*/
    class DeviceJumpType: IUiState

    /**检查设备更新返回数据*/
    class DeviceCheckUpgradeState(
        val firmwareList: List<Firmware6303Info>,
        val hotShoe: Firmware6303Info?
    ): IUiState
}
