package com.syralix.comm.ble.base

import android.os.Parcelable

/**
 * 设备信息，继承Parcelable
 */
interface IDeviceInfo : Parcelable {

    /**
     * 设备序列号
     */
    val deviceSn: String

    /**
     * 设备名
     */
    val name: String


    /**
     * 设备连接的种类
     */
    @get:ConnectType
    val connectType: Int


    /**
     * 设备连接方式为局域网的连接普通指令使用的端口号
     */
    val devicePort: Int

    /**
     * 设备地址
     */
    val address: String

    /**
     * 设备的rssi值
     */
    val rssi: Int

    /**
     * 设备的额外数据
     */
    fun extraData(): ByteArray?
}
