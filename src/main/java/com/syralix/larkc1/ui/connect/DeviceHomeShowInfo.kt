/*
 * Carries what the connect home list needs to draw one device card, including its connection
 * state, its delete-mode selection and merged-card link details.
 */
package com.syralix.larkc1.ui.connect

import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.spi.c6201.model.C6201PairedDeviceInfo
import com.syralix.blemic.device.DeviceConnectVariable

/**
 * The mutable isDeleteMode and isChecked are part of equals, hashCode and copy, so toggling them
 * changes equality.
 */
data class DeviceHomeShowInfo(
    val connectType: DeviceConnectVariable.ConnectType,
    val type: Int,
    val macAddress: String,
    val deviceSn: String? = null,
    val isConnect: Boolean,
    var isDeleteMode: Boolean = false,
    var isChecked: Boolean = false,
    val pairedDevices: List<C6201PairedDeviceInfo>? = null,
    val isMergedCard: Boolean = false,
    val hasUsbConnection: Boolean = false,
    val hasBleConnection: Boolean = false,
    val activeConnectionType: DeviceDataType = DeviceDataType.USB
)
