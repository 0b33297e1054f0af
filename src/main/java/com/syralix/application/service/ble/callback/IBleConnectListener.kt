/*
 * Callback contract for BLE connection events. Each method has an empty default body, so
 * implementers override only what they need.
 */
package com.syralix.application.service.ble.callback

import com.syralix.application.service.model.SyraLixBleDeviceInfo

interface IBleConnectListener {
    fun onStartConnect(bleDevice: SyraLixBleDeviceInfo) {

    }

    fun onConnectSuccess(bleDevice: SyraLixBleDeviceInfo) {

    }


    fun onDisconnected(bleDevice: SyraLixBleDeviceInfo, status: Int = 0) {

    }

    fun onConnectFailed(bleDevice: SyraLixBleDeviceInfo, errorCode: Int, errorMsg: String) {

    }
}
