/*
 * Adapts the BLE library's scan callback into IDeviceScanListener events that carry MomaDevice
 * objects. Each raw device is converted with GetMomaDeviceImpl, and devices that fail to convert
 * are dropped without notice. During a scan, onScanning reports new devices live and records them
 * in BleDeviceCollection.scanDeviceList, which bleDeviceLegal then uses to drop repeats.
 * onScanFinished merges that list with the library's final results.
 */
package com.syralix.comm.ble.core.scan

import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.syralix.hlog.loggable.LogUtil
import unnamed.MomaDevice
import java.util.concurrent.CopyOnWriteArrayList

class BleScanCallbackProxy(private val deviceType: Int, val callback: IDeviceScanListener) : BleScanCallback() {
    companion object {
        private const val TAG = "com.syralix.comm.ble.scan.BleScanCallbackProxy"
    }

    override fun onScanStarted(success: Boolean) {
        LogUtil.i(TAG, "===================onScanStarted: $success ===================")
        callback.onScanStarted(success)
    }

    /**
     * Unnamed devices and MACs already in scanDeviceList are skipped before conversion, so a
     * device seen twice produces one onScanning call.
     */
    override fun onScanning(bleDevice: BleDevice?) {
        if (bleDevice != null && BleDeviceCollection.bleDeviceLegal(bleDevice)) {
            val momaDevice = getMomaDevice(bleDevice)
            if (momaDevice != null) {
                LogUtil.i(TAG, "onScanning: $momaDevice")
                BleDeviceCollection.addScanDeviceList(momaDevice)
                callback.onScanning(momaDevice)
            }
        }
    }

    override fun onScanFinished(scanResultList: List<BleDevice>?) {
        // Listeners get the devices onScanning already reported in this scan and those converted
        // here; every named device converted here, reported or not, goes to
        // BleDeviceCollection.scanAllDeviceList.
        val momaDeviceList: MutableList<MomaDevice> = CopyOnWriteArrayList(BleDeviceCollection.scanDeviceList)
        if (scanResultList != null && scanResultList.isNotEmpty()) {
            // Iterates a copy of the library's list, so changes to that list cannot affect this
            // loop.
            val deviceList: MutableList<BleDevice> = CopyOnWriteArrayList()
            deviceList.addAll(scanResultList)
            for (bleDevice in deviceList) {
                if (!bleDevice.name.isNullOrEmpty()) {
                    val momaDevice = getMomaDevice(bleDevice)
                    if (momaDevice != null) {
                        LogUtil.i(TAG, "onScanFinished: $momaDevice")
                        BleDeviceCollection.addScanAllDeviceList(momaDevice)
                        if (BleDeviceCollection.bleDeviceLegal(bleDevice)) momaDeviceList.add(momaDevice)
                    }
                }
            }
        }
        callback.onScanFinished(momaDeviceList)
    }

    /**
     * Any exception from parsing, such as one from a short scan record, becomes null, so one
     * malformed advertisement cannot abort the callback.
     */
    private fun getMomaDevice(bleDevice: BleDevice): MomaDevice? {
        var momaDevice: MomaDevice? = null
        try {
            momaDevice = GetMomaDeviceImpl().getMomaDevice(deviceType, bleDevice)
        } catch (_: Exception) {
        }
        return if (momaDevice != null) {
            momaDevice
        } else null
    }
}
