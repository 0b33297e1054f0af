package com.syralix.ble.core.connection

import android.bluetooth.BluetoothGatt
import com.clj.fastble.exception.BleException
import com.syralix.ble.core.model.BleDeviceInfo

/**
 * BLE Connection Callback Interface
 */
interface BleConnectionCallback<T : BleDeviceInfo> {
    /**
     * Connection started
     */
    fun onStartConnect(deviceInfo: T) {}

    /**
     * Connection failed
     */
    fun onConnectFailed(deviceInfo: T, exception: BleException?) {}

    /**
     * Connection success
     */
    fun onConnectSuccess(deviceInfo: T, gatt: BluetoothGatt?, status: Int) {}

    /**
     * Disconnected
     * @param deviceInfo Device info
     * @param isActiveDisconnect Whether it's an active disconnect (true: active disconnect, false: abnormal disconnect)
     * @param gatt BluetoothGatt
     * @param status Disconnect status
     */
    fun onDisConnected(
        deviceInfo: T,
        isActiveDisconnect: Boolean,
        gatt: BluetoothGatt?,
        status: Int
    ) {}
}
