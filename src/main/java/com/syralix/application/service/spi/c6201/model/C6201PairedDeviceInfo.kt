package com.syralix.application.service.spi.c6201.model

/**
 * Describes one paired device; batteryLevel defaults to null and isLowBattery to false.
 */
data class C6201PairedDeviceInfo(
    val deviceType: Int,
    val isOnline: Boolean,
    val batteryLevel: Int? = null,
    val isLowBattery: Boolean = false
)
