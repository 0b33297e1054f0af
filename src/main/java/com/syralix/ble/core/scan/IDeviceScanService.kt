/*
 * Declares the scan service contract: parser registration methods return the service for chaining,
 * startScan takes a listener, and the rest query or clear discovered devices.
 */
package com.syralix.ble.core.scan

import com.clj.fastble.data.BleDevice
import com.syralix.ble.core.model.BleDeviceInfo

/**
 * Device scan service interface
 */
interface IDeviceScanService<T : BleDeviceInfo> {
    fun registerDeviceParser(parser: IBleDeviceParser<out T>): IDeviceScanService<T>
    fun unregisterDeviceParser(parser: IBleDeviceParser<out T>): IDeviceScanService<T>
    fun clearDeviceParsers(): IDeviceScanService<T>
    /**
     * By default a running scan is left alone instead of being restarted.
     */
    fun startScan(listener: IDeviceScanListener<T>, reStartEvenRunning: Boolean = false)
    fun stopScan()
    fun getDiscoveredDevices(): List<T>
    fun getDeviceByMac(mac: String): T?
    fun clearDiscoveredDevices()
    fun isScanning(): Boolean
    fun bleDeviceLegal(device: BleDevice?): Boolean
}
