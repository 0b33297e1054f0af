/*
 * Logs whether a factory reset command write to the device succeeded or failed. The callback
 * arguments are not read, so each log line is a fixed message.
 */
package com.syralix.blemic.device

import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.util.LogUtil

class ResetFactoryWriteListener : IDeviceWriteListener {
    override fun onFailed(errorCode: Int, errorMsg: String) {
        LogUtil.i(TAG) {
            "SendResetFactory onFailed"
        }
    }

    override fun onSuccess(data: DeviceData) {
        LogUtil.i(TAG) {
            "SendResetFactory onSuccess"
        }
    }

    companion object {
        /**
         * Same tag value as the other device listeners here, so their lines show under one filter.
         */
        private const val TAG = "BleDeviceControlViewModel"
    }
}
