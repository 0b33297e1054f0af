/*
 * Callbacks reporting that a Bluetooth connection has started, has succeeded with its socket, or
 * has failed.
 */
package com.syralix.blemic.earphone.factory

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket

interface ConnectionListener {
    fun onStartConnect()
    fun onConnectSuccess(device: BluetoothDevice?, bluetoothSocket: BluetoothSocket?)
    fun onConnectFail(device: BluetoothDevice?)
}
