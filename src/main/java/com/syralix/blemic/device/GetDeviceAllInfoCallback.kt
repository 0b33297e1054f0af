/*
 * Write listener for the all-info request whose success and failure paths only write an info log;
 * the DeviceData, error code and message are never read.
 */
package com.syralix.blemic.device

import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.util.LogUtil

class GetDeviceAllInfoCallback : IDeviceWriteListener {

    override fun onFailed(errorCode: Int, errorMsg: String) {
        LogUtil.i("BleDeviceControlViewModel") { "GetDeviceAllInfoIntent onFailed" }
    }

    override fun onSuccess(data: DeviceData) {
        LogUtil.i("BleDeviceControlViewModel") { "GetDeviceAllInfoIntent onSuccess" }
    }
}
