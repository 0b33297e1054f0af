/*
 * Logs the outcome of a mic lock write under the BleDeviceControlViewModel tag.
 */
package com.syralix.blemic.device

import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.util.LogUtil

internal class SetMicLockListener : IDeviceWriteListener {

    /**
     * The error code and message are dropped; only a fixed line is logged.
     */
    override fun onFailed(errorCode: Int, errorMsg: String) {
        LogUtil.i("BleDeviceControlViewModel") { "SetMicLockIntent onFailed" }
    }

    override fun onSuccess(data: DeviceData) {
        LogUtil.i("BleDeviceControlViewModel") { "SetMicLockIntent onSuccess" }
    }
}
