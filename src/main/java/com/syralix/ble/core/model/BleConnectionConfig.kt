package com.syralix.ble.core.model

/**
 * Configuration for BLE connection
 */
data class BleConnectionConfig(
    val mtuSize: Int = 512, // Default MTU size
    val splitWriteNum: Int? = null, // Optional split write packet size
)
