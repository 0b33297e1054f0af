package com.syralix.blemic.operation

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.syralix.comm.ble.base.IDeviceOperateService
import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceConnectListener
import com.syralix.comm.ble.listener.IDeviceNotifyListener
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.util.LogUtil
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.BleSnDevice
import unnamed.MomaDevice

/**
 * The box's link for DeviceHandleManager over BLE (FastBle): connects to the MomaDevice given to
 * init, takes the GATT service that offers both a notify and a write characteristic, parses every
 * notification with BleMicCommUtil and hands the result to the notify listeners. Over USB it is
 * set up without a device and only keeps the listeners.
 */
class BleBoxOption : IDeviceOperateService {

    companion object {
        private const val TAG = "BleBoxOption"
    }

    private var momaDevice: MomaDevice? = null
    private var connectType: Int = 0
    private var serviceUuid: String? = null
    private var notifyUuid: String? = null
    private var writeUuid: String? = null
    private val connectListeners = CopyOnWriteArrayList<IDeviceConnectListener>()
    private val notifyListeners = CopyOnWriteArrayList<IDeviceNotifyListener>()

    private val bleDevice: BleDevice?
        get() = (momaDevice?.deviceInfo as? BleSnDevice)?.bleDevice

    override fun init(momaDevice: MomaDevice, connectType: Int) {
        this.momaDevice = momaDevice
        this.connectType = connectType
    }

    override fun addConnectListener(deviceConnectListener: IDeviceConnectListener?) {
        if (deviceConnectListener != null && !connectListeners.contains(deviceConnectListener)) {
            connectListeners.add(deviceConnectListener)
        }
    }

    override fun addNotifyListener(deviceNotifyListener: IDeviceNotifyListener?) {
        if (deviceNotifyListener != null && !notifyListeners.contains(deviceNotifyListener)) {
            notifyListeners.add(deviceNotifyListener)
        }
    }

    override fun clearConnectListener() = connectListeners.clear()

    override fun clearNotifyListener() = notifyListeners.clear()

    override fun removeConnectListener(deviceConnectListener: IDeviceConnectListener) {
        connectListeners.remove(deviceConnectListener)
    }

    override fun removeNotifyListener(deviceNotifyListener: IDeviceNotifyListener) {
        notifyListeners.remove(deviceNotifyListener)
    }

    override fun connect() {
        val device = momaDevice ?: return
        val target = bleDevice ?: return
        BleManager.getInstance().connect(target, object : BleGattCallback() {
            override fun onStartConnect() {
                connectListeners.forEach { it.onStartConnect(device) }
            }

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                connectListeners.forEach {
                    it.onConnectFailed(device, exception?.code ?: -1, exception?.description ?: "")
                }
            }

            override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                findCharacteristics(gatt)
                LogUtil.i(TAG) { "connected ${device.deviceInfo.address}, service=$serviceUuid notify=$notifyUuid write=$writeUuid" }
                // The box reports its state by notifications; nothing else turns them on.
                setNotify()
                connectListeners.forEach { it.onConnectSuccess(device) }
            }

            override fun onDisConnected(isActiveDisConnected: Boolean, bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                connectListeners.forEach { it.onDisconnected(device, status) }
            }
        })
    }

    // The first service holding a notify and a write characteristic carries the box's commands.
    private fun findCharacteristics(gatt: BluetoothGatt?) {
        gatt?.services?.forEach { service ->
            val notify = service.characteristics.firstOrNull {
                it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0
            }
            val write = service.characteristics.firstOrNull {
                it.properties and (BluetoothGattCharacteristic.PROPERTY_WRITE or
                        BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
            }
            if (notify != null && write != null) {
                serviceUuid = service.uuid.toString()
                notifyUuid = notify.uuid.toString()
                writeUuid = write.uuid.toString()
                return
            }
        }
    }

    override fun disconnect() {
        bleDevice?.let { BleManager.getInstance().disconnect(it) }
    }

    override fun getDevice(): MomaDevice = momaDevice!!

    override fun getDeviceType(): Int = momaDevice?.deviceType ?: 0

    override fun isConnect(): Boolean = bleDevice?.let { BleManager.getInstance().isConnected(it) } ?: false

    override fun isSameDevice(momaDevice: MomaDevice): Boolean = this.momaDevice == momaDevice

    override fun onDestroy(needToDestroyBleManager: Boolean) {
        disconnect()
        connectListeners.clear()
        notifyListeners.clear()
        if (needToDestroyBleManager) {
            BleManager.getInstance().destroy()
        }
    }

    override fun setNotify() {
        val target = bleDevice ?: return
        BleManager.getInstance().notify(target, serviceUuid, notifyUuid, object : BleNotifyCallback() {
            override fun onNotifySuccess() {
                notifyListeners.forEach { it.onNotifySuccess() }
            }

            override fun onNotifyFailure(exception: BleException?) {
                notifyListeners.forEach { it.onNotifyFailure(exception?.code ?: -1, exception?.description ?: "") }
            }

            override fun onCharacteristicChanged(data: ByteArray?) {
                val result = if (data == null) IBoxNotifyResult.UnKnowResult(0) else BleMicCommUtil.parseNotifyResult(data)
                notifyListeners.forEach { it.onCharacteristicChanged(result) }
            }
        })
    }

    override fun write(data: ByteArray, deviceWriteListener: IDeviceWriteListener) {
        val target = bleDevice
        if (target == null) {
            deviceWriteListener.onFailed(-1, "no device")
            return
        }
        BleManager.getInstance().write(target, serviceUuid, writeUuid, data, true, object : BleWriteCallback() {
            override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                // One report for the whole command, after its last packet.
                if (current == total) {
                    deviceWriteListener.onSuccess(DeviceData(data, TAG, writeUuid ?: ""))
                }
            }

            override fun onWriteFailure(exception: BleException?) {
                deviceWriteListener.onFailed(exception?.code ?: -1, exception?.description ?: "")
            }
        })
    }
}
