package com.syralix.comm.ble.listener

import unnamed.MomaDevice

/**
 * 设备连接的监听
 */
interface IDeviceConnectListener {
    /**
     * 开始连接
     */
    fun onStartConnect(momaDevice: MomaDevice)

    /**
     * 连接失败
     */
    fun onConnectFailed(momaDevice: MomaDevice, errorCode: Int, errorMsg: String)

    /**
     * 连接成功
     */
    fun onConnectSuccess(momaDevice: MomaDevice)

    /**
     * 设备断开连接
     */
    fun onDisconnected(
        momaDevice: MomaDevice,
        status: Int = 0
    )
}
