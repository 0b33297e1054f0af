/*
 * Pairs one runtime device with its firmware version, serial number and online flag, giving one
 * row for display.
 */
package com.syralix.larkc1.c6118.ui.setting.contract

import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeDevice

data class C6118DeviceInfoDisplayItem(
    val device: C6118RuntimeDevice,
    val firmwareVersion: String,
    val sn: String,
    val isOnline: Boolean
)
