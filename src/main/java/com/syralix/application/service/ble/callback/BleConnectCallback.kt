/*
 * Turns the BLE service's listener callbacks into cold Flows. Each collection registers a new
 * listener through ServiceManager.bleService() and pushes events into the flow with trySend. The
 * listener is unregistered in awaitClose when the collector cancels or completes. Connection
 * events become BleConnectState values, while data callbacks pass IProtocolData through unchanged.
 */
package com.syralix.application.service.ble.callback

import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.listener.IDeviceDataCallback
import com.syralix.application.service.model.BleConnectState
import com.syralix.application.service.model.ConnectStatus
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.util.LogUtil
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class BleConnectCallback {
    companion object {
        private const val TAG = "BleConnectCallback"
    }

    // 获取连接结果
    fun connectResultCallBack(): Flow<BleConnectState> = callbackFlow<BleConnectState> {
        val connectListener = object : IBleConnectListener {
            override fun onStartConnect(bleDevice: SyraLixBleDeviceInfo) {
                LogUtil.i(TAG){"onStartConnect"}
            }

            override fun onConnectSuccess(bleDevice: SyraLixBleDeviceInfo) {
                LogUtil.i(TAG){"onConnectSuccess"}
                this@callbackFlow.trySend(BleConnectState(
                    ConnectStatus.CONNECT_SUCCESS, bleDevice))
            }

            // The status code is not carried into the emitted state.
            override fun onDisconnected(bleDevice: SyraLixBleDeviceInfo, status: Int) {
                LogUtil.i(TAG){"onDisconnected"}
                this@callbackFlow.trySend(BleConnectState(
                    ConnectStatus.DISCONNECT, bleDevice))
            }

            // errorCode and errorMsg are discarded, so collectors see only CONNECT_FAIL and the
            // device.
            override fun onConnectFailed(bleDevice: SyraLixBleDeviceInfo, errorCode: Int, errorMsg: String) {
                LogUtil.i(TAG){"onConnectFailed"}
                this@callbackFlow.trySend(BleConnectState(
                    ConnectStatus.CONNECT_FAIL, bleDevice))
            }
        }
        ServiceManager.bleService().registerDeviceConnectListener(connectListener)
        // Suspends until the collector stops, keeping the listener registered; callbackFlow fails
        // if the block ends without awaitClose.
        awaitClose {
            ServiceManager.bleService().unregisterDeviceConnectListener(connectListener)
        }
    }

    // 获取通知数据结果
    fun notifyResultCallBack(): Flow<IProtocolData> = callbackFlow<IProtocolData> {
        val notifyListener = object : IDeviceDataCallback {
            // dataType is ignored, so every data type reaches collectors in one stream.
            override fun onDeviceResponse(result: IProtocolData, dataType: DeviceDataType) {
                this@callbackFlow.trySend(result)
            }
        }
        ServiceManager.bleService().registerDataChangeListener(notifyListener)
        awaitClose {
            ServiceManager.bleService().unregisterDataChangeListener(notifyListener)
        }
    }

}
