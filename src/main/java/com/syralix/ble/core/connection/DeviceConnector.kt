/*
 * Connects one BLE device through the shared FastBle BleManager in a fixed order: it drops all
 * current connections, opens the GATT connection, waits, negotiates the MTU, waits again, then
 * reports success. Each callback-based library call is turned into a suspending call with
 * suspendCancellableCoroutine, which is resumed from the library's success or failure callback.
 * Registered listeners get start, failure, success and disconnect events. One lock guards the
 * listener set for registering, removing, clearing and every notification. Listeners are told of
 * success only after the MTU step works, not when the library first reports the connection.
 */
package com.syralix.ble.core.connection

import android.bluetooth.BluetoothGatt
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleMtuChangedCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.exception.OtherException
import com.syralix.ble.core.model.BleConnectionConfig
import com.syralix.ble.core.model.BleDeviceInfo
import com.syralix.util.LogUtil
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 设备连接管理器
 * 负责设备连接、MTU设置、断开连接等操作
 */
class DeviceConnector<T : BleDeviceInfo> {

    /**
     * DEFAULT_MTU_SIZE is used only when setMtu is called without an mtu, because connect always
     * passes config.mtuSize. DEFAULT_OPTION_DELAY_TIME is the 300 ms pause that connect takes
     * after connecting and again after the MTU step.
     */
    companion object {
        private const val TAG = "DeviceConnector"

        // 默认MTU大小
        private const val DEFAULT_MTU_SIZE = 512

        // 默认操作延时时间
        private const val DEFAULT_OPTION_DELAY_TIME = 300L
    }

    // 监听器管理
    private val connectionListeners = mutableSetOf<BleConnectionCallback<T>>()
    /**
     * Notifications call the listeners while holding this lock. Events coming from different
     * threads are therefore handed to listeners one at a time and never overlap a change to the
     * set.
     */
    private val listenerLock = Any()

    /**
     * 注册连接监听器
     */
    fun registerConnectionListener(listener: BleConnectionCallback<T>) {
        synchronized(listenerLock) {
            // The set ignores a listener that is already registered, so each listener gets each
            // event once. mutableSetOf keeps insertion order, so listeners are called in the order
            // they registered.
            connectionListeners.add(listener)
            LogUtil.d(TAG) { "Connection listener registered, total: ${connectionListeners.size}" }
        }
    }

    /**
     * 取消注册连接监听器
     */
    fun unregisterConnectionListener(listener: BleConnectionCallback<T>) {
        synchronized(listenerLock) {
            connectionListeners.remove(listener)
            LogUtil.d(TAG) { "Connection listener unregistered, total: ${connectionListeners.size}" }
        }
    }

    /**
     * 清除所有连接监听器
     */
    fun clearConnectionListeners() {
        synchronized(listenerLock) {
            connectionListeners.clear()
            LogUtil.d(TAG) { "All connection listeners cleared" }
        }
    }

    /**
     * 通知开始连接
     */
    private fun notifyStartConnect(deviceInfo: T) {
        synchronized(listenerLock) {
            connectionListeners.forEach { it.onStartConnect(deviceInfo) }
        }
    }

    /**
     * 通知连接失败
     */
    internal fun notifyConnectFail(deviceInfo: T, exception: BleException) {
        synchronized(listenerLock) {
            connectionListeners.forEach { it.onConnectFailed(deviceInfo, exception) }
        }
    }

    /**
     * 通知连接成功
     */
    internal fun notifyConnectSuccess(deviceInfo: T, gatt: BluetoothGatt?, status: Int) {
        synchronized(listenerLock) {
            connectionListeners.forEach { it.onConnectSuccess(deviceInfo, gatt, status) }
        }
    }

    /**
     * 通知断开连接
     */
    private fun notifyDisConnected(deviceInfo: T, isActiveDisconnect: Boolean, gatt: BluetoothGatt?, status: Int) {
        synchronized(listenerLock) {
            connectionListeners.forEach { it.onDisConnected(deviceInfo, isActiveDisconnect, gatt, status) }
        }
    }

    /**
     * 连接设备
     * @param deviceInfo 设备信息
     * @param config 连接配置
     * @return 连接是否成功
     */
    suspend fun connect(
        deviceInfo: T,
        config: BleConnectionConfig = BleConnectionConfig()
    ): Boolean = withContext(Dispatchers.IO) {
        LogUtil.d(TAG) { "connect: deviceInfo = ${deviceInfo.deviceName}, mac = ${deviceInfo.deviceMac}" }

        val bleDevice = deviceInfo.bleDevice

        // 1. 执行BLE连接
        val connectResult = doConnect(deviceInfo, bleDevice)
        // A null result means the library reported a failure, and doConnect has already passed
        // that failure to the listeners.
        if (connectResult == null) {
            // 连接失败，异常回调已在 doConnect 中通知
            return@withContext false
        }

        // 连接操作后延时
        delay(DEFAULT_OPTION_DELAY_TIME)

        // 2. 设置MTU
        val mtuSuccess = setMtu(bleDevice, config.mtuSize)
        // If the MTU step fails, the link is closed and listeners get a failure. They never
        // receive onConnectSuccess for this attempt.
        if (!mtuSuccess) {
            LogUtil.e(TAG) { "MTU setup failed, disconnecting device" }
            disconnect(deviceInfo)
            // MTU设置失败
            notifyConnectFail(deviceInfo, OtherException("MTU setup failed"))
            return@withContext false
        }

        // 设置MTU操作后延时
        delay(DEFAULT_OPTION_DELAY_TIME)

        // 3. 发送连接成功事件
        notifyConnectSuccess(deviceInfo, connectResult.gatt, connectResult.status)
        LogUtil.i(TAG) { "Connection completed successfully (including MTU setup)" }
        return@withContext true
    }

    /**
     * 执行BLE连接
     * @return 连接结果（gatt和status），连接失败返回null
     */
    internal suspend fun doConnect(deviceInfo: T, bleDevice: BleDevice): ConnectionResult? = suspendCancellableCoroutine { cont ->
        LogUtil.d(TAG) { "doConnect: bleDevice = ${bleDevice.mac}" }

        // Every attempt first disconnects every device the BleManager holds, so only one device is
        // connected through this path at a time.
        BleManager.getInstance().disconnectAllDevice()

        // This callback object stays with the connection after the coroutine resumes. Later
        // library events, mainly onDisConnected, are still sent to listeners for this deviceInfo.
        BleManager.getInstance().connect(bleDevice, object : BleGattCallback() {
            override fun onStartConnect() {
                LogUtil.d(TAG) { "onStartConnect" }
                // 发送连接开始事件
                notifyStartConnect(deviceInfo)
            }

            override fun onConnectFail(device: BleDevice?, exception: BleException) {
                LogUtil.e(TAG) { "onConnectFail: device = ${device?.mac}, exception = $exception" }
                // 发送连接失败事件
                notifyConnectFail(deviceInfo, exception)
                // resume throws IllegalStateException if the continuation has already been
                // resumed. The catch logs it so it does not escape into the library callback.
                try {
                    cont.resume(null)
                } catch (e: Exception) {
                    LogUtil.e(TAG) { "onConnectFail resume error: ${e.message}" }
                    e.printStackTrace()
                }
            }

            override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                LogUtil.i(TAG) { "onConnectSuccess: device = ${device?.mac}, status = $status (physical connection established, waiting for MTU setup)" }
                // 注意：这里不发送连接成功事件，等待MTU设置完成后再发送
                try {
                    // The gatt and status are kept in ConnectionResult, and connect passes them to
                    // listeners only after the MTU step succeeds.
                    cont.resume(ConnectionResult(gatt, status))
                } catch (e: Exception) {
                    LogUtil.e(TAG) { "onConnectSuccess resume error: ${e.message}" }
                    e.printStackTrace()
                }
            }

            // This callback is not tied to the coroutine and can fire at any time after the
            // connection. It only passes the event on to listeners.
            override fun onDisConnected(
                isActiveDisconnect: Boolean,
                device: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                LogUtil.w(TAG) { "onDisConnected: device = ${device?.mac}, isActiveDisconnect = $isActiveDisconnect, status = $status" }
                // 发送断开连接事件
                notifyDisConnected(deviceInfo, isActiveDisconnect, gatt, status)
            }
        })
    }


    /**
     * 设置MTU
     * @param bleDevice BLE设备对象
     * @param mtu MTU大小
     * @return MTU设置是否成功
     */
    internal suspend fun setMtu(
        bleDevice: BleDevice,
        mtu: Int = DEFAULT_MTU_SIZE
    ): Boolean = suspendCancellableCoroutine { cont ->
        LogUtil.d(TAG) { "setMtu: bleDevice = ${bleDevice.mac}, mtu = $mtu" }

        // Suspends until the library reports either the negotiated MTU, which gives true, or a
        // failure, which gives false. The negotiated value can be smaller than the one requested.
        BleManager.getInstance().setMtu(bleDevice, mtu, object : BleMtuChangedCallback() {
            override fun onSetMTUFailure(exception: BleException) {
                LogUtil.e(TAG) { "onSetMTUFailure: $exception" }
                // 恢复协程，返回MTU设置失败
                try {
                    cont.resume(false)
                } catch (e: Exception) {
                    LogUtil.e(TAG) { "onSetMTUFailure resume error: ${e.message}" }
                    e.printStackTrace()
                }
            }

            override fun onMtuChanged(mtu: Int) {
                LogUtil.d(TAG) { "onMtuChanged: negotiated mtu = $mtu" }

                // 首先设置splitWriteNum
                val splitNum = mtu - 3
                // This is a global BleManager setting, so it changes how all later writes are
                // split, whatever the device.
                BleManager.getInstance().setSplitWriteNum(splitNum)
                LogUtil.i(TAG) { "splitWriteNum set to: $splitNum (negotiated mtu: $mtu)" }

                // 恢复协程，返回MTU设置成功
                try {
                    cont.resume(true)
                } catch (e: Exception) {
                    LogUtil.e(TAG) { "onMtuChanged resume error: ${e.message}" }
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 断开单个设备连接
     * @param deviceInfo 要断开连接的设备信息
     */
    fun disconnect(deviceInfo: T) {
        LogUtil.d(TAG) { "disconnect: ${deviceInfo.deviceMac}" }
        // Any disconnect event from the library then reaches listeners through the onDisConnected
        // callback set up in doConnect.
        BleManager.getInstance().disconnect(deviceInfo.bleDevice)
    }

    /**
     * 断开所有设备连接
     */
    fun disconnectAll() {
        BleManager.getInstance().disconnectAllDevice()
    }

    /**
     * 获取当前MTU大小
     */
    fun getMtuSize(): Int {
        // Returns the payload size stored in onMtuChanged, not the MTU itself. For example, it
        // returns 509 after an MTU of 512 was negotiated.
        return BleManager.getInstance().splitWriteNum
    }

    /**
     * 检查设备是否连接
     */
    fun isConnected(deviceInfo: T?): Boolean {
        // A null device gives false right away. Otherwise both library checks on
        // deviceInfo.bleDevice must pass.
        return deviceInfo != null &&
                BleManager.getInstance().isConnected(deviceInfo.bleDevice) &&
                BleManager.getInstance().isBleBluetoothNonNull(deviceInfo.bleDevice)
    }

    /**
     * 连接结果数据类
     */
    internal data class ConnectionResult(
        val gatt: BluetoothGatt?,
        val status: Int
    )
}
