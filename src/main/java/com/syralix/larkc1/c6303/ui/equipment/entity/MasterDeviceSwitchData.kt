/*
 * Mutable data class for one device's id, name, battery and flags, all defaulted.
 */
package com.syralix.larkc1.c6303.ui.equipment.entity

data class MasterDeviceSwitchData(
    var deviceId: Int = 0,
    var deviceName: String = "",
    var battery: Int = 0,
    var isEnable: Boolean = true,
    var isCurrentRx: Boolean = false
)
