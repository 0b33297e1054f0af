/*
 * Defines the device handle contract: lifecycle (init and onDestroy), connection control and
 * queries, writes reported through a listener, notification setup, and add, remove and clear for
 * connect and notify listeners. In DeviceHandleManager, init supplies the IDeviceOperateService
 * that every other call is forwarded to.
 */
package com.syralix.comm.ble.core.handle

import com.syralix.comm.ble.base.IDeviceOperateService
import com.syralix.comm.ble.listener.IDeviceConnectListener
import com.syralix.comm.ble.listener.IDeviceNotifyListener
import com.syralix.comm.ble.listener.IDeviceWriteListener

import unnamed.MomaDevice

interface IDeviceHandleService {
    /**
     * 设备操作服务
     */
    fun init(operator: IDeviceOperateService)

    /**
     * needToDestroyBleManager defaults to true. DeviceHandleManager passes it unchanged to the
     * operator's onDestroy.
     */
    fun onDestroy(needToDestroyBleManager: Boolean = true)

    /**
     * 连接
     */
    fun connect()

    /**
     * 是否已连接
     *
     * @return Boolean
     */
    fun isConnect(): Boolean

    /**
     * 是否是同一个设备
     *
     * @param momaDevice MomaDevice
     * @return Boolean
     */
    fun isSameDevice(momaDevice: MomaDevice): Boolean

    /**
     * 断开连接
     */
    fun disconnect()

    /**
     * 获取设备类型
     *
     * @return Int
     */
    fun getDeviceType(): Int

    /**
     * Nullable. DeviceHandleManager returns null here before init, or when the operator has no
     * device.
     */
    fun getDevice(): MomaDevice?

    fun write(data: ByteArray, deviceWriteListener: IDeviceWriteListener)

    fun setNotify()

    fun addConnectListener(deviceConnectListener: IDeviceConnectListener)

    fun removeConnectListener(deviceConnectListener: IDeviceConnectListener)

    fun clearConnectListener()

    fun addNotifyListener(deviceNotifyListener: IDeviceNotifyListener)

    fun removeNotifyListener(deviceNotifyListener: IDeviceNotifyListener)

    fun clearNotifyListener()
}
