/*
 * Logs the outcome of a voice gain level write under the BleDeviceControlViewModel tag.
 */
package com.syralix.blemic.device

import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.util.LogUtil

internal class SetVoiceGainLevelListener : IDeviceWriteListener {

    override fun onFailed(errorCode: Int, errorMsg: String) {
        LogUtil.i("BleDeviceControlViewModel") { "SetVoiceGainIntent onFailed" }
    }

    /**
     * The returned device data is not read; success only yields a log line.
     */
    override fun onSuccess(data: DeviceData) {
        LogUtil.i("BleDeviceControlViewModel") { "SetVoiceGainIntent onSuccess" }
    }
}
