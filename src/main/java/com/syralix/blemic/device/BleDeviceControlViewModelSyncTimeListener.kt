/*
 * Write-result callback for a device command that only logs success or failure under a shared tag;
 * it ignores the error code and message and reports nothing to callers.
 */
package com.syralix.blemic.device

import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.util.LogUtil

class BleDeviceControlViewModelSyncTimeListener : IDeviceWriteListener {
    override fun onSuccess(data: DeviceData) {
        LogUtil.i(TAG) { "SendResetFactory onSuccess" }
    }

    override fun onFailed(errorCode: Int, errorMsg: String) {
        LogUtil.i(TAG) { "SendResetFactory onFailed" }
    }

    companion object {
        private const val TAG = "BleDeviceControlViewModel"
    }
}
