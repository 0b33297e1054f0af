package com.syralix.ble.core.scan

import com.syralix.ble.core.model.BleDeviceInfo

/**
 * Device scan listener interface
 */
interface IDeviceScanListener<T : BleDeviceInfo> {
    /**
     * Scan started
     */
    fun onScanStarted(success: Boolean)

    /**
     * Scan completed
     * @param devices List of discovered devices
     */
    fun onScanFinished(devices: List<T>)

    /**
     * Scan stopped
     */
    fun onScanStopped()

    /**
     * Scan failed
     * @param error Error reason or exception
     */
    fun onScanFailed(error: String?)

    /**
     * New device discovered
     */
    fun onDeviceFound(deviceInfo: T)

    /**
     * Existing device updated
     */
    fun onDeviceUpdated(deviceInfo: T)
}
