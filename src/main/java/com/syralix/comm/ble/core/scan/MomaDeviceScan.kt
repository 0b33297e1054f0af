/*
 * Drives the BLE library's scanner for one device type and wraps each listener in a
 * BleScanCallbackProxy. Each new scan first clears BleDeviceCollection.scanDeviceList, so
 * duplicate filtering starts over per scan. If a scan is already running and no restart is
 * requested, startScan returns without calling the listener.
 */
package com.syralix.comm.ble.core.scan

import com.clj.fastble.BleManager
import com.clj.fastble.data.BleScanState
import com.syralix.comm.ble.data.BleConfigInfo

class MomaDeviceScan : IDeviceScanService {

    private var deviceType = 0

    override fun init(scanConfigInfo: BleConfigInfo.BleScanConfigInfo) {
        this.deviceType = scanConfigInfo.deviceType
    }

    override fun startScan(listener: IDeviceScanListener, reStartEvenRunning: Boolean) {
        if (isScanning()) {
            if (!reStartEvenRunning) return
            stopScan()
        }
        BleDeviceCollection.clearScanDeviceList()
        BleManager.getInstance().scan(BleScanCallbackProxy(deviceType, listener))
    }

    override fun stopScan() {
        BleManager.getInstance().cancelScan()
    }

    fun isScanning(): Boolean {
        return BleManager.getInstance().scanSate == BleScanState.STATE_SCANNING
    }

}
