/*
 * Closed set of shared UI states: showing or hiding a loading indicator with an optional message,
 * and connecting or disconnecting a device data type.
 */
package com.syralix.application.common.base

import com.syralix.application.service.listener.DeviceDataType

sealed class CommonUiState : IUiState {
    /***
     * 展示Loading
     * */
    class ShowLoading(val msg: String? = null) : CommonUiState()

    /**
     * 隐藏Loading
     * */
    class HideLoading : CommonUiState()


    class DeviceConnect(val type: DeviceDataType) : CommonUiState()

    class DeviceDisconnect(val type: DeviceDataType) : CommonUiState()
}
