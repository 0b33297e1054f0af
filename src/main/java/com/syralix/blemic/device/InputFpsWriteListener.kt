/*
 * Logs whether an input FPS write to the BLE device succeeded or failed. The log text is fixed,
 * and no state is passed back to callers.
 */
package com.syralix.blemic.device

import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.util.LogUtil

class InputFpsWriteListener : IDeviceWriteListener {


    override fun onFailed(errorCode: Int, errorMsg: String) {
        LogUtil.i(TAG) {
            "SetInputFps onFailed"
        }
    }

    override fun onSuccess(data: DeviceData) {
        LogUtil.i(TAG) {
            "SetInputFps onSuccess"
        }

    }

    companion object {
        /**
         * Shares its tag value with the other device listeners here, so their lines appear
         * together.
         */
        private const val TAG = "BleDeviceControlViewModel"
    }
}
