/*
 * Reports whether a command write succeeded, passing back the sent DeviceData, or failed with a
 * code and a message.
 */
package com.syralix.comm.ble.listener

import com.syralix.comm.ble.data.DeviceData

interface IDeviceWriteListener {
    /**
     * 发送命令成功 success
     */
    fun onSuccess(data: DeviceData)

    /**
     * 发送命令失败 failed
     */
    fun onFailed(errorCode: Int, errorMsg: String)
}
