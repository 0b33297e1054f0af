/*
 * A process-wide singleton that forwards connection, write, notify and listener calls to one
 * IDeviceOperateService supplied by init. It also keeps two concurrent per-device caches, one of
 * online flags and one of last reported data. Until init runs, forwarded calls do nothing and
 * queries return false, 0 or null. It relays Bluetooth adapter on and off broadcasts to registered
 * callbacks. onDestroy tears down the operator and empties the callbacks and both caches.
 */
package com.syralix.comm.ble.core.handle

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.syralix.comm.ble.base.DeviceDataReportResult
import com.syralix.comm.ble.base.IDeviceOperateService
import com.syralix.comm.ble.listener.IBleReceiverCallback
import com.syralix.comm.ble.listener.IDeviceConnectListener
import com.syralix.comm.ble.listener.IDeviceNotifyListener
import com.syralix.comm.ble.listener.IDeviceStatusListener
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.hlog.loggable.LogUtil
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

import unnamed.DeviceKey
import unnamed.MomaDevice

object DeviceHandleManager : IDeviceHandleService, IDeviceStatusListener {

    /**
     * Null until init. Every forwarding method uses a safe call, so calls made before init are
     * dropped without error.
     */
    private var deviceperator: IDeviceOperateService? = null

    private var deviceOnlineMap: ConcurrentMap<DeviceKey, Boolean> = ConcurrentHashMap()

    /**
     * Entries are created on demand by getDeviceInfo. The set-all methods change the stored
     * objects in place rather than replacing them.
     */
    private var deviceInfoMap: ConcurrentMap<DeviceKey, DeviceDataReportResult> = ConcurrentHashMap()

    /**
     * Duplicates are kept out by registerBleReceiver, which checks contains before adding.
     */
    private var bleReceiverCallbackList = ArrayList<IBleReceiverCallback>()

    /**
     * 蓝牙状态监听
     */
    private val bluetoothObserver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Hands the broadcast to the analytics auto-tracking helper before any handling here.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            val action = intent?.action
            action?.let {
                when (action) {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        // A missing EXTRA_STATE reads as -1 and matches neither branch.
                        // Intermediate states such as turning on or turning off are also ignored,
                        // so callbacks hear only the final on and off states.
                        when (intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE, -1
                        )) {
                            BluetoothAdapter.STATE_ON -> {
                                bleReceiverCallbackList.forEach {
                                    it.bleStateOn()
                                }
                            }

                            BluetoothAdapter.STATE_OFF -> {
                                bleReceiverCallbackList.forEach {
                                    it.bleStateOff()
                                }
                            }
                        }
                    }

                    BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {}
                }
            }
        }
    }

    /**
     * Replaces any earlier operator without destroying it.
     */
    override fun init(operator: IDeviceOperateService) {
        deviceperator = operator
    }

    /**
     * The operator is destroyed before the local lists and maps are cleared. The deviceperator
     * reference itself is kept, so later forwarded calls still reach it unless init supplies
     * another.
     */
    override fun onDestroy(needToDestroyBleManager: Boolean) {
        deviceperator?.onDestroy(needToDestroyBleManager)
        bleReceiverCallbackList.clear()
        deviceOnlineMap.clear()
        deviceInfoMap.clear()
    }

    override fun connect() {
        deviceperator?.connect()
    }

    override fun isConnect(): Boolean {
        return deviceperator?.isConnect() ?: false
    }

    override fun isSameDevice(momaDevice: MomaDevice): Boolean {
        return deviceperator?.isSameDevice(momaDevice) ?: false
    }

    override fun disconnect() {
        deviceperator?.disconnect()
    }

    override fun getDeviceType(): Int {
        return deviceperator?.getDeviceType() ?: 0
    }

    override fun getDevice(): MomaDevice? {
        return deviceperator?.getDevice()
    }

    override fun write(data: ByteArray, deviceWriteListener: IDeviceWriteListener) {
        deviceperator?.write(data, deviceWriteListener)
    }

    override fun setNotify() {
        deviceperator?.setNotify()
    }

    override fun addConnectListener(deviceConnectListener: IDeviceConnectListener) {
        deviceperator?.addConnectListener(deviceConnectListener)
    }

    override fun removeConnectListener(deviceConnectListener: IDeviceConnectListener) {
        deviceperator?.removeConnectListener(deviceConnectListener)
    }

    override fun clearConnectListener() {
        deviceperator?.clearConnectListener()
    }


    override fun addNotifyListener(deviceNotifyListener: IDeviceNotifyListener) {
        deviceperator?.addNotifyListener(deviceNotifyListener)
    }

    override fun removeNotifyListener(deviceNotifyListener: IDeviceNotifyListener) {
        deviceperator?.removeNotifyListener(deviceNotifyListener)
    }

    override fun clearNotifyListener() {
        deviceperator?.clearNotifyListener()
    }

    override fun putDeviceOnline(deviceKey: DeviceKey, status: Boolean) {
        deviceOnlineMap[deviceKey] = status
    }

    /**
     * Returns true whenever an entry existed, whatever flag it held. For example, removing a key
     * stored as false still returns true.
     */
    override fun removeDeviceOnline(deviceKey: DeviceKey): Boolean {
        val key = deviceOnlineMap.remove(deviceKey)
        return key != null
    }

    override fun clearDeviceOnline() {
        deviceOnlineMap.clear()
    }

    /**
     * An unknown key reports false, the same as an explicit offline entry.
     */
    override fun getDeviceOnline(deviceKey: DeviceKey): Boolean {
        return deviceOnlineMap[deviceKey] ?: false
    }


    override fun putDeviceInfo(deviceKey: DeviceKey, info: DeviceDataReportResult) {
        deviceInfoMap[deviceKey] = info
    }

    override fun removeDeviceInfo(deviceKey: DeviceKey): DeviceDataReportResult? {
        return deviceInfoMap.remove(deviceKey)
    }

    override fun clearDeviceInfo() {
        deviceInfoMap.clear()
    }

    /**
     * Never returns null. A missing key gets a fresh default DeviceDataReportResult, which is
     * stored and then returned, so later callers see and modify that same object.
     */
    override fun getDeviceInfo(deviceKey: DeviceKey): DeviceDataReportResult {
        return deviceInfoMap[deviceKey] ?: run {
            val info = DeviceDataReportResult()
            putDeviceInfo(deviceKey, info)
            info
        }
    }

    /**
     * Writes process into the brightness of every cached entry. Keys with no entry yet are
     * untouched and get default values when they are first fetched.
     */
    fun setAllDeviceBrightnessTheSame(process: Int) {
        deviceInfoMap.entries.iterator().forEach {
            it.value.brightness = process
        }
    }

    /**
     * Same as the brightness method, but writes colorTemperature.
     */
    fun setAllDeviceTemperatureTheSame(process: Int) {
        deviceInfoMap.entries.iterator().forEach {
            it.value.colorTemperature = process
        }
    }

    /**
     * Registers the shared receiver for adapter state changes on every call. A registration
     * exception is only logged, and the callback is still added once, with duplicates detected by
     * equals.
     */
    override fun registerBleReceiver(context: Context, bleReceiverCallback: IBleReceiverCallback) {
        try {
            val filter = IntentFilter().apply {
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            }
            context.registerReceiver(bluetoothObserver, filter)
        } catch (e: Exception) {
            LogUtil.w("DeviceHandleManager", "registerBleReceiver exception: ${e.message}")
        }

        if (bleReceiverCallbackList.contains(bleReceiverCallback).not()) {
            bleReceiverCallbackList.add(bleReceiverCallback)
        }
    }

    /**
     * Context.unregisterReceiver throws if the receiver is not registered with that context. The
     * exception is logged, and the callback is removed from the list anyway.
     */
    override fun unRegisterBleReceiver(context: Context, bleReceiverCallback: IBleReceiverCallback) {
        try {
            context.unregisterReceiver(bluetoothObserver)
        } catch (e: Exception) {
            LogUtil.w("DeviceHandleManager", "unRegisterBleReceiver exception: ${e.message}")
        }
        bleReceiverCallbackList.remove(bleReceiverCallback)
    }
}
