package com.syralix.ble.core.model

import android.bluetooth.BluetoothDevice

/**
 * Base class for Classic Bluetooth device information
 */
open class ClassicDeviceInfo(
    val deviceName: String,
    val address: String,
    val deviceSN: String,

    /**
     * Android BluetoothDevice instance
     */
    val bluetoothDevice: BluetoothDevice,
    /**
     * Product information
     */
    val productInfo: SyraLixProductInfo,

    /**
     * Extra data for additional information
     */
    val extraData: MutableMap<String, Any> = mutableMapOf()
)
