package com.syralix.ble.core.model

import com.clj.fastble.data.BleDevice

/**
 * Base class for BLE device information
 */
open class BleDeviceInfo(
    val deviceName: String,
    val deviceMac: String,
    val deviceSN: String?,
    val productId: Int,
    val scanRecord: ByteArray,

    /**
     * BleDevice from FastBLE
     */
    val bleDevice: BleDevice,

    /**
     * Product information
     */
    val productInfo: SyraLixProductInfo,

    /**
     * Current connected Wi-Fi SSID
     */
    val wifiSsid: String? = null,

    /**
     * Current connected Wi-Fi password
     */
    val wifiPassword: String? = null,

    /**
     * IP address after connecting to Wi-Fi, may be null until obtained
     */
    val ip: String? = null,

    /**
     * Port number after connecting to Wi-Fi, may be null until obtained
     */
    val port: Int? = null,

    /**
     * Extra data for additional information
     */
    val extraData: MutableMap<String, Any> = mutableMapOf()
)
