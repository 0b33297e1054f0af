/*
 * Both write callbacks are empty, so this write's outcome is neither logged nor acted upon.
 */
package com.syralix.blemic.device

import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceWriteListener

internal class ToEndTranPkgListener : IDeviceWriteListener {

    override fun onFailed(errorCode: Int, errorMsg: String) {
    }

    override fun onSuccess(data: DeviceData) {
    }
}
