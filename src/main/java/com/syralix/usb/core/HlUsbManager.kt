/*
 * Defines the contract for a USB host layer that talks to devices through a registered protocol
 * manager. Callers check host support and permission, then connect or reconnect to get an
 * HlUsbDevice wrapped in a Result. That HlUsbDevice is the key for getCommandQueue and
 * cancelCommand. sendProtocolData takes a ProtocolResolveResult with an optional
 * UsbCommandCallback, and incoming bytes reach the single listener set through
 * setDataReceiveListener. cleanup, unregisterProtocolManager and onDeviceDisconnect end the
 * lifecycle.
 */
package com.syralix.usb.core

import android.app.PendingIntent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

import com.syralix.protocol.core.parser.IProtocolManager
import com.syralix.protocol.core.parser.ProtocolResolveResult
import com.syralix.protocol.core.result.Result
import com.syralix.usb.core.model.HlUsbDevice
import com.syralix.usb.core.model.UsbConnectionConfig
import com.syralix.usb.core.queue.UsbCommandCallback
import com.syralix.usb.core.queue.UsbCommandQueue

import kotlinx.coroutines.CoroutineScope

interface HlUsbManager {
    /**
     * 注册协议管理器
     */
    fun registerProtocolManager(protocolManager: IProtocolManager)

    /**
     * 反注册协议管理器
     */
    fun unregisterProtocolManager()

    /**
     * 释放资源
     */
    fun cleanup()

    /**
     * 是否支持USB Host
     */
    fun isUsbHostSupported(): Boolean

    /**
     * 请求USB权限
     */
    fun requestPermission(device: UsbDevice, permissionIntent: PendingIntent)

    /**
     * 是否有USB权限
     */
    fun hasPermission(device: UsbDevice): Boolean

    /**
     * 设置数据接收监听器
     */
    fun setDataReceiveListener(listener: ((ByteArray) -> Unit)?)

    /**
     * 发送协议数据
     */
    fun sendProtocolData(resolveResult: ProtocolResolveResult,
                         callback: UsbCommandCallback? = null
    ):Result<String>

    /**
     * Suspends until the attempt ends and runs its work in the caller's scope; the config defaults
     * to a fresh UsbConnectionConfig when none is given.
     */
    suspend fun connect(
        scope: CoroutineScope,
        device: UsbDevice,
        connectionConfig: UsbConnectionConfig = UsbConnectionConfig(),

        ): Result<HlUsbDevice>


    /**
     * 获取位置(默认第0个 多个USB设备用 其他用不到)
     */
    fun getPositionUsbDevice(index: Int = 0): UsbDevice?

    /**
     * 获取USB命令队列
     */
    fun getCommandQueue(
        device: HlUsbDevice
    ): UsbCommandQueue?

    suspend fun reconnect(
        scope: CoroutineScope,
        device: UsbDevice,
        connectionConfig: UsbConnectionConfig = UsbConnectionConfig()

    ): Result<HlUsbDevice>

    /**
     * 取消命令
     */
    suspend fun cancelCommand(
        device: HlUsbDevice,
        commandName: String
    ): Result<Boolean>
    /**
     * The return type is nullable, so callers must handle getting no system UsbManager back.
     */
    fun getSystemUsbService(): UsbManager?

    /**
     * 当设备断开
     */
    fun onDeviceDisconnect()
}
