/*
 * Write listener for the mic quantity request that only logs each outcome at info level; neither
 * the DeviceData nor the error details are read.
 */
package com.syralix.blemic.device

import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.util.LogUtil

class GetMicQuantityCallback : IDeviceWriteListener {

    override fun onFailed(errorCode: Int, errorMsg: String) {
        LogUtil.i("BleDeviceControlViewModel") { "GetMicQuantityIntent onFailed" }
    }

    override fun onSuccess(data: DeviceData) {
        LogUtil.i("BleDeviceControlViewModel") { "GetMicQuantityIntent onSuccess" }
    }
}
