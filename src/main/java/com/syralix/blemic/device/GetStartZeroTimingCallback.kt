/*
 * Write listener for the start zero timing request that only logs each outcome at info level;
 * neither the DeviceData nor the error details are read.
 */
package com.syralix.blemic.device

import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.util.LogUtil

class GetStartZeroTimingCallback : IDeviceWriteListener {

    override fun onFailed(errorCode: Int, errorMsg: String) {
        LogUtil.i("BleDeviceControlViewModel") { "GetStartZeroTimingIntent onFailed" }
    }

    override fun onSuccess(data: DeviceData) {
        LogUtil.i("BleDeviceControlViewModel") { "GetStartZeroTimingIntent onSuccess" }
    }
}
