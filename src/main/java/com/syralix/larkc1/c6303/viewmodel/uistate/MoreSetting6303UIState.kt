/*
 * Covers the outcomes a settings screen can receive: current device settings, a firmware upgrade
 * check, and a product manual link or a failed fetch.
 */
package com.syralix.larkc1.c6303.viewmodel.uistate

import com.syralix.application.common.base.IUiState
import com.syralix.application.httpcommon.entities.Firmware6303Info

sealed class MoreSetting6303UIState {
    class GetSettingInfoState(val sampling: Int, val soundOut: Boolean, val autoPowerOff: Boolean, val keyLock: Boolean) : MoreSetting6303UIState(), IUiState
    class DeviceCheckUpgradeState(val firmwareList: List<Firmware6303Info>, val hotShoe: Firmware6303Info?) : MoreSetting6303UIState(), IUiState
    class ProductManualInfoReady(val linkUrl: String) : MoreSetting6303UIState(), IUiState
    /**
     * message is nullable, so a failure may carry no text.
     */
    class ProductManualInfoFetchFailed(val message: String?) : MoreSetting6303UIState(), IUiState
}
