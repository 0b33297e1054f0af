/*
 * Logs whether a camera gain write to the BLE device succeeded or failed. The callback arguments
 * are not used, so each log line is a fixed message.
 */
package com.syralix.blemic.device

import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.util.LogUtil

 class CameraGainWriteListener : IDeviceWriteListener {

    override fun onFailed(errorCode: Int, errorMsg: String) {
        LogUtil.i(TAG) {
            "SetCameraGainIntent onFailed"
        }
    }

    override fun onSuccess(data: DeviceData) {
        LogUtil.i(TAG) {
            "SetCameraGainIntent onSuccess"
        }
    }

    companion object {
        /**
         * Same tag string as the other listeners in this package, so one log filter shows all of
         * them.
         */
        private const val TAG = "BleDeviceControlViewModel"
    }
}
