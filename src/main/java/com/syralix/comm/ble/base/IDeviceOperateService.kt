/*
 * Declares the operations on one MomaDevice. These cover adding and removing connection and notify
 * listeners, binding the device and connection type through init, connecting, enabling
 * notifications, writing bytes with a per-write listener, and releasing resources in onDestroy.
 */
package com.syralix.comm.ble.base

import com.syralix.comm.ble.listener.IDeviceConnectListener
import com.syralix.comm.ble.listener.IDeviceNotifyListener
import com.syralix.comm.ble.listener.IDeviceWriteListener
import unnamed.MomaDevice

/**
 * 设备操作服务
 */
interface IDeviceOperateService {

    /**
     * 添加连接状态回调
     */
    fun addConnectListener(deviceConnectListener: IDeviceConnectListener?)

    /**
     * 添加通知状态回调
     */
    fun addNotifyListener(deviceNotifyListener: IDeviceNotifyListener?)

    fun clearConnectListener()

    fun clearNotifyListener()

    /**
     * 连接
     */
    fun connect()

    /**
     * 主动断线
     */
    fun disconnect()


    fun getDevice(): MomaDevice


    @MomaDeviceType
    fun getDeviceType(): Int


    fun init(momaDevice: MomaDevice, @ConnectType connectType: Int)

    /**
     * 设备是否已连接
     */
    fun isConnect(): Boolean


    fun isSameDevice(momaDevice: MomaDevice): Boolean

    /**
     * 释放操作服务资源
     *
     * @param needToDestroyBleManager 是否断开BleManager
     */
    fun onDestroy(needToDestroyBleManager: Boolean = true)

    /**
     * The add methods accept null listeners, while the remove methods take non-null ones.
     */
    fun removeConnectListener(deviceConnectListener: IDeviceConnectListener)


    fun removeNotifyListener(deviceNotifyListener: IDeviceNotifyListener)

    /**
     * 打开通知接受数据
     */
    fun setNotify()


    /**
     * 向MomaDevice发送消息
     */
    fun write(
        data: ByteArray,
        deviceWriteListener: IDeviceWriteListener
    )
}
