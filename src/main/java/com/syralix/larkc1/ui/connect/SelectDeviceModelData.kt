/*
 * Row model for the device-model list; displayIconRes 0 and a null displayName mean derive from
 * type.
 */
package com.syralix.larkc1.ui.connect

import androidx.annotation.DrawableRes

internal data class SelectDeviceModelData(
    val type: Int,
    val connectType: Int,
    val types: List<Int> = emptyList(),
    val displayName: String? = null,
    @DrawableRes val displayIconRes: Int = 0,
)
