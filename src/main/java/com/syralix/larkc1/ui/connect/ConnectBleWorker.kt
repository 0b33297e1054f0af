package com.syralix.larkc1.ui.connect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.syralix.util.LogUtil

/**
 * 蓝牙回连：把上次连接过的设备交给 FastBle 重新建立 GATT 连接；同一设备连接中时不重复发起。
 */
internal class ConnectBleWorker private constructor() {

    private val connectingMacs = mutableSetOf<String>()

    fun addDeviceMac(device: BluetoothDevice) {
        val mac = device.address ?: return
        synchronized(connectingMacs) {
            if (!connectingMacs.add(mac)) return
        }
        BleManager.getInstance().connect(BleDevice(device, 0, null, 0), object : BleGattCallback() {
            override fun onStartConnect() {
                LogUtil.i(TAG) { "reconnect start $mac" }
            }

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                synchronized(connectingMacs) { connectingMacs.remove(mac) }
                LogUtil.w(TAG) { "reconnect failed $mac: $exception" }
            }

            override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                synchronized(connectingMacs) { connectingMacs.remove(mac) }
                LogUtil.i(TAG) { "reconnect success $mac" }
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                device: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                synchronized(connectingMacs) { connectingMacs.remove(mac) }
            }
        })
    }

    companion object {
        private const val TAG = "ConnectBleWorker"
        private val INSTANCE = ConnectBleWorker()

        fun getInstance(): ConnectBleWorker = INSTANCE
    }
}
