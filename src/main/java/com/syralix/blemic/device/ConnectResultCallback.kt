/*
 * Adapts the device connect listener into a producer flow. Success, disconnect and failure events
 * each become a DeviceConnectState that is pushed into the producer scope, while the start event
 * is only logged.
 */
package com.syralix.blemic.device

import com.syralix.blemic.device.DeviceConnectVariable.ConnectStatus
import com.syralix.blemic.operation.MicDeviceInfo
import com.syralix.comm.ble.listener.IDeviceConnectListener
import com.syralix.util.LogUtil
import kotlinx.coroutines.channels.ProducerScope
import unnamed.MomaDevice

class ConnectResultCallback(
    private val scope: ProducerScope<MicDeviceInfo.DeviceConnectState>
) : IDeviceConnectListener {

    override fun onStartConnect(momaDevice: MomaDevice) {
        LogUtil.i("BleDeviceControlViewModel") { "onStartConnect" }
    }

    override fun onConnectSuccess(momaDevice: MomaDevice) {
        LogUtil.e("BleDeviceControlViewModel") { "onConnectSuccess" }
        // trySend never suspends; if the channel is full or closed, the ignored result means this
        // state is never delivered.
        scope.trySend(
            MicDeviceInfo.DeviceConnectState(
                ConnectStatus.CONNECT_SUCCESS
            )
        )
    }

    /**
     * Every disconnect status code maps to the same DISCONNECT state, and the code itself is not
     * forwarded.
     */
    override fun onDisconnected(momaDevice: MomaDevice, status: Int) {
        LogUtil.e("BleDeviceControlViewModel") { "onDisconnected" }
        scope.trySend(MicDeviceInfo.DeviceConnectState(ConnectStatus.DISCONNECT))
    }

    /**
     * errorCode and errorMsg are only seen here; collectors receive just CONNECT_FAIL.
     */
    override fun onConnectFailed(momaDevice: MomaDevice, errorCode: Int, errorMsg: String) {
        LogUtil.e("BleDeviceControlViewModel") { "onConnectFailed" }
        scope.trySend(MicDeviceInfo.DeviceConnectState(ConnectStatus.CONNECT_FAIL))
    }
}
