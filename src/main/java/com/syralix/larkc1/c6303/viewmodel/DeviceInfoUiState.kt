/*
 * UI states for the device-info screen, carrying the ordered device list.
 */
package com.syralix.larkc1.c6303.viewmodel

import com.syralix.application.common.base.IUiState

sealed class DeviceInfoUiState  {

    data class GetDeviceInfoListState(
        val deviceList:List<VersionData>
    ) : IUiState

}
