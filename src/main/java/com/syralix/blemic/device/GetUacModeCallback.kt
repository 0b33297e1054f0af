/*
 * Write listener whose outcomes only log a GetVocalTractIntent line at info level; neither the
 * DeviceData nor the error code and message are read.
 */
package com.syralix.blemic.device

import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.util.LogUtil

class GetUacModeCallback : IDeviceWriteListener {

    override fun onFailed(errorCode: Int, errorMsg: String) {
        LogUtil.i("BleDeviceControlViewModel") { "GetVocalTractIntent onFailed" }
    }

    override fun onSuccess(data: DeviceData) {
        LogUtil.i("BleDeviceControlViewModel") { "GetVocalTractIntent onSuccess" }
    }
}
