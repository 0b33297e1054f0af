/*
 * Contract for a store of per-device state keyed by DeviceKey. One table holds the last
 * DeviceDataReportResult and a second holds an online flag, each with its own put, get, remove and
 * clear methods, plus registration of a Bluetooth on/off receiver.
 */
package com.syralix.comm.ble.listener

import android.content.Context
import com.syralix.comm.ble.base.DeviceDataReportResult
import unnamed.DeviceKey

/**
 * 设备的状态维护
 */
interface IDeviceStatusListener {
    /**
     * 添加设备状态
     */
    fun putDeviceInfo(deviceKey: DeviceKey, info: DeviceDataReportResult)

    /**
     * 拿设备状态
     */
    fun getDeviceInfo(deviceKey: DeviceKey): DeviceDataReportResult

    /**
     * 移除设备状态
     */
    fun removeDeviceInfo(deviceKey: DeviceKey): DeviceDataReportResult?

    /**
     * 清除全部的设备
     */
    fun clearDeviceInfo()

    /**
     * 添加设备是否可用
     */
    fun putDeviceOnline(deviceKey: DeviceKey, status: Boolean)

    /**
     * 获取设备是否可用
     */
    fun getDeviceOnline(deviceKey: DeviceKey): Boolean

    /**
     * 移除设备状态
     */
    fun removeDeviceOnline(deviceKey: DeviceKey): Boolean

    /**
     * 清除全部的设备状态可用
     */
    fun clearDeviceOnline()

    /**
     * Adapter on/off changes reach the caller through the given IBleReceiverCallback.
     */
    fun registerBleReceiver(context: Context, bleReceiverCallback: IBleReceiverCallback)
    fun unRegisterBleReceiver(context: Context, bleReceiverCallback: IBleReceiverCallback)
}
