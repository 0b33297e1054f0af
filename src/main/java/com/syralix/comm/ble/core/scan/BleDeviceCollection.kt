/*
 * Holds two process-wide device lists shared by the scan classes. MomaDeviceScan clears
 * scanDeviceList at each scan start and onScanning fills it. scanAllDeviceList is filled when a
 * scan finishes and is never cleared on the scan path. Both lists are copy-on-write, so readers
 * can iterate while callbacks add to them.
 */
package com.syralix.comm.ble.core.scan

import com.clj.fastble.data.BleDevice
import unnamed.BleSnDevice
import unnamed.MomaDevice
import java.util.concurrent.CopyOnWriteArrayList

object BleDeviceCollection {
    val scanDeviceList: MutableList<MomaDevice> = CopyOnWriteArrayList()

    fun addScanDeviceList(device: MomaDevice) {
        scanDeviceList.add(device)
    }

    fun clearScanDeviceList() {
        scanDeviceList.clear()
    }

    /**
     * True only for a named device whose MAC is not yet in scanDeviceList, so each device is
     * reported once per scan.
     */
    fun bleDeviceLegal(device: BleDevice?): Boolean {
        return if (device == null || device.name == null || device.name.isEmpty()) {
            false
        } else !scanDeviceListContains(device)
    }

    private fun scanDeviceListContains(device: BleDevice): Boolean {
        for (momaDevice in scanDeviceList) {
            if (momaDevice.deviceInfo is BleSnDevice
                    && momaDevice.deviceInfo.address == device.mac
            ) {
                return true
            }
        }
        return false
    }

    val scanAllDeviceList: MutableList<MomaDevice> = CopyOnWriteArrayList()

    fun addScanAllDeviceList(device: MomaDevice) {
        if (scanAllDeviceList.contains(device)) {
            try {
                scanAllDeviceList.remove(device)
            }catch (e:Exception){

            }
        }
        scanAllDeviceList.add(device)
    }

    fun clearScanAllDeviceList() {
        scanAllDeviceList.clear()
    }
}
