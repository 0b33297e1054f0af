/*
 * Logs the outcome of a SetTcMode write under the BleDeviceControlViewModel tag.
 */
package com.syralix.blemic.device

import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.util.LogUtil

internal class SetTcModeListener : IDeviceWriteListener {

    override fun onFailed(errorCode: Int, errorMsg: String) {
        LogUtil.i("BleDeviceControlViewModel") { "SetTcMode onFailed" }
    }

    /**
     * Returned device data is ignored; success only yields a log line.
     */
    override fun onSuccess(data: DeviceData) {
        LogUtil.i("BleDeviceControlViewModel") { "SetTcMode onSuccess" }
    }
}
