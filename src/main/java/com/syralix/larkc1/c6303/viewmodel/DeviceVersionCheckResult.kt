/*
 * Holds one check's per-device firmware list and an optional hot-shoe firmware entry.
 */
package com.syralix.larkc1.c6303.viewmodel

import com.syralix.application.httpcommon.entities.Firmware6303Info

data class DeviceVersionCheckResult(
    val deviceFirmwareList: List<Firmware6303Info>,
    val hotShoeFirmware: Firmware6303Info?
)
