package com.syralix.comm.ble.base

import android.os.Parcelable

/**
 * 设备信息，继承Parcelable
 */
interface IDeviceInfo : Parcelable {

    /**
     * 设备序列号
     */
    fun getDeviceSn(): String

    /**
     * 设备名
     */
    fun getName(): String


    /**
     * 设备连接的种类
     */
    @ConnectType
    fun getConnectType(): Int


    /**
     * 设备连接方式为局域网的连接普通指令使用的端口号
     */
    fun getDevicePort(): Int

    /**
     * 设备地址
     */
    fun getAddress(): String

    /**
     * 设备的rssi值
     */
    fun getRssi(): Int

    /**
     * 设备的额外数据
     */
    fun extraData(): ByteArray
}
