/*
 * Holds the device rows for the device info page; by default the list is empty.
 */
package com.syralix.larkc1.c6118.ui.setting.contract

data class C6118DeviceInfoPageState(
    val deviceItems: List<C6118DeviceInfoDisplayItem> = emptyList()
)
