/*
 * Logs the outcome of a mic quantity write under the BleDeviceControlViewModel tag.
 */
package com.syralix.blemic.device

import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.util.LogUtil

internal class SetMicQuantityListener : IDeviceWriteListener {

    override fun onFailed(errorCode: Int, errorMsg: String) {
        LogUtil.i("BleDeviceControlViewModel") { "SetMicQuantityIntent onFailed" }
    }

    /**
     * The returned device data is not read; success only yields a log line.
     */
    override fun onSuccess(data: DeviceData) {
        LogUtil.i("BleDeviceControlViewModel") { "SetMicQuantityIntent onSuccess" }
    }
}
