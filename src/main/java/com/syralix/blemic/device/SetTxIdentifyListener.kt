/*
 * Logs the outcome of a SetTxIdentify write under the BleDeviceControlViewModel tag.
 */
package com.syralix.blemic.device

import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.util.LogUtil

internal class SetTxIdentifyListener : IDeviceWriteListener {

    /**
     * The error code and message are dropped; only a fixed line is logged.
     */
    override fun onFailed(errorCode: Int, errorMsg: String) {
        LogUtil.i("BleDeviceControlViewModel") { "SetTxIdentify onFailed" }
    }

    override fun onSuccess(data: DeviceData) {
        LogUtil.i("BleDeviceControlViewModel") { "SetTxIdentify onSuccess" }
    }
}
