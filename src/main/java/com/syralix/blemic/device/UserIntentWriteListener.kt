/*
 * A write listener whose callbacks have empty bodies, so no write outcome is logged or passed on.
 */
package com.syralix.blemic.device

import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceWriteListener

 class UserIntentWriteListener : IDeviceWriteListener {
    override fun onFailed(errorCode: Int, errorMsg: String) {

    }

    override fun onSuccess(data: DeviceData) {

    }

}
