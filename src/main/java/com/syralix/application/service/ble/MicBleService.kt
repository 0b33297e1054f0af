/*
 * Declares the contract for the Bluetooth microphone service: scanning and a discovered-device
 * cache, connecting and disconnecting, connection and data listeners, raw sends, asynchronous
 * response parsing, and protocol senders for 6201 and 6303 data. Several members have empty
 * default bodies, so an implementation that does not override them does nothing when they are
 * called. The packet-size methods and the senders are abstract, so each implementation supplies
 * them.
 */
package com.syralix.application.service.ble

import android.app.Application
import com.syralix.application.service.IService
import com.syralix.application.service.ble.callback.IBleConnectListener
import com.syralix.application.service.listener.IDeviceDataCallback
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.application.service.sender.IProtocolSender
import com.syralix.protocol.core.data.IProtocolData

/**
 * Extends IService so an implementation can be registered under MIC_BLE and fetched through
 * ServiceManager.bleService.
 */
interface MicBleService : IService {

    /**
     * isBle and setBle act as getter and setter of one boolean mode; the interface holds no state,
     * so the implementation must store it.
     */
    fun isBle(): Boolean

    fun setBle(isBle: Boolean)

    /**
     * 蓝牙设备类型
     */
    val deviceType: Int?

    /**
     * 蓝牙设备信息
     */
    val device: SyraLixBleDeviceInfo?

    /**
     * 每次发送的数据大小
     */
    fun singlePackSize(): Int

    /**
     * 单包数据大小
     */
    fun singlePackDataSize(): Int

    /**
     * 单条指令数据大小
     */
    fun singleCmdStandardSize(): Int

    /**
     * 连接蓝牙设备
     */
    suspend fun connectDevice(deviceInfo: SyraLixBleDeviceInfo) {}

    /**
     * 通过mac地址获取已发现的相关设备
     */
    fun getDeviceByMac(mac: String): SyraLixBleDeviceInfo?

    /**
     * 断开连接蓝牙设备
     */
    fun disconnectDevice(deviceInfo: SyraLixBleDeviceInfo){}

    /**
     * 断开所有蓝牙设备
     */
    fun disconnectAllDevice(){}

    /**
     * 释放资源
     */
    fun release()

    /**
     * 发送数据
     */
    fun sendData(data: ByteArray, productId: Int)

    /**
     * 设置是否过滤蓝牙通知
     */
    fun setFilterBleNotify(shouldFilter: Boolean){}

    /**
     * 开始扫描
     */
    fun startBleScan(listener: BleDeviceScanListener, reStart: Boolean = true){}

    /**
     * 停止扫描
     */
    fun stopBleScan()

    /**
     * Has no default body, unlike startBleScan, so every implementation must track and report its
     * own scan state.
     */
    fun isScanning(): Boolean

    /**
     * Abstract and separate from clearDiscoveredDevices; what it clears is left entirely to the
     * implementation.
     */
    fun clearData()

    /**
     * 注册连接状态监听
     */
    fun registerDeviceConnectListener(deviceConnectListener: IBleConnectListener, order: Int = 100){}

    /**
     * 取消注册连接状态监听
     */
    fun unregisterDeviceConnectListener(deviceConnectListener: IBleConnectListener){}

    /**
     * 蓝牙设备是否已连接
     */
    fun isConnected(): Boolean

    /**
     * 注册接收数据的回调接口
     */
    fun registerDataChangeListener(callback: IDeviceDataCallback){}

    /**
     * 取消注册接收数据的回调接口
     */
    fun unregisterDataChangeListener(callback: IDeviceDataCallback){}

    // 检查设备
    fun isSameDevice(deviceInfo: SyraLixBleDeviceInfo?): Boolean

    /**
     * 异步解析返回的数据
     */
    suspend fun parseResponse(data: ByteArray): IProtocolData

    /**
     * 初始化蓝牙
     */
    fun init(application: Application) {}

    // 通过蓝牙发送6201数据的sender
    fun obtainSender6201(): IProtocolSender

    // 通过蓝牙发送6303数据的sender
    fun obtainSender6303(): IProtocolSender

    /**
     * 获取缓存的已发现设备列表
     */
    fun getDiscoveredDevices(): List<SyraLixBleDeviceInfo>

    /**
     * 清空缓存的发现的设备数据
     */
    fun clearDiscoveredDevices()
}
