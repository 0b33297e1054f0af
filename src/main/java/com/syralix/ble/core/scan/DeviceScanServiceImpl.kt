/*
 * Runs a FastBLE scan and turns each advertised device into typed device info through registered
 * parsers, tried from highest priority down. Parsed results go into a BleDeviceCollection keyed by
 * MAC, and the current listener hears onDeviceFound for a new MAC or onDeviceUpdated for a repeat.
 * startScan clears the collection and installs a fresh callback, while stopScan notifies and drops
 * the listener. Scanning state is read from the shared BleManager rather than kept here.
 */
package com.syralix.ble.core.scan

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.data.BleScanState
import com.syralix.ble.core.model.BleDeviceInfo
import com.syralix.util.LogUtil

/**
 * Implementation of BLE device scanning service
 */
class DeviceScanServiceImpl<T : BleDeviceInfo> : IDeviceScanService<T> {

    companion object {
        private const val TAG = "DeviceScanServiceImpl"
        private const val DEFAULT_SCAN_TIMEOUT = 10000L // Timeout for scanning in milliseconds
    }

    /**
     * Holds results of the current scan only; startScan clears it, and callers read it through
     * getDiscoveredDevices and getDeviceByMac.
     */
    private var deviceCollection = BleDeviceCollection<T>()
    private val deviceParsers = mutableListOf<IBleDeviceParser<out T>>()
    /**
     * Set by startScan and nulled by stopScan, so callbacks arriving after a stop reach no
     * listener.
     */
    private var currentListener: IDeviceScanListener<T>? = null
    private var scanCallback: BleScanCallback? = null

    override fun registerDeviceParser(parser: IBleDeviceParser<out T>): IDeviceScanService<T> {
        // A parser already in the list is ignored, so registering it twice does not make it run
        // twice per advertisement.
        if (!deviceParsers.contains(parser)) {
            deviceParsers.add(parser)
            // 按优先级排序（高优先级在前）
            if (deviceParsers.size > 1) {
                // sortByDescending is stable: registering priorities 0, 5 then 5 gives the order
                // 5, 5, 0, with the two fives kept in registration order.
                deviceParsers.sortByDescending { it.priority }
            }
            LogUtil.d(TAG) { "Device parser registered: ${parser.javaClass.simpleName} with priority ${parser.priority}" }
        }
        return this
    }

    override fun unregisterDeviceParser(parser: IBleDeviceParser<out T>): IDeviceScanService<T> {
        deviceParsers.remove(parser)
        LogUtil.d(TAG) { "Device parser unregistered: ${parser.javaClass.simpleName}" }
        return this
    }

    override fun clearDeviceParsers(): IDeviceScanService<T> {
        deviceParsers.clear()
        LogUtil.d(TAG) { "All device parsers cleared" }
        return this
    }

    override fun startScan(listener: IDeviceScanListener<T>, reStartEvenRunning: Boolean) {
        if (isScanning() && !reStartEvenRunning) {
            LogUtil.w(TAG) { "Scan is already running" }
            return
        }

        if (isScanning()) {
            // Stopping before the new listener is stored matters: stopScan sends onScanStopped to
            // the old listener and clears currentListener, which would otherwise hit the new one.
            stopScan()
        }

        this.currentListener = listener
        this.deviceCollection.clear()

        // 取消现有扫描并创建新的扫描回调
        BleManager.getInstance().cancelScan()
        scanCallback = object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {
                LogUtil.d(TAG) { "Scan started state: $success" }
                currentListener?.onScanStarted(success)
            }

            override fun onScanning(result: BleDevice?) {
                // Not used
            }

            override fun onLeScan(bleDevice: BleDevice?) {
                if (bleDevice == null) {
                    return
                }
                if (bleDevice.name.isNullOrEmpty()) {
                    LogUtil.v(TAG) { "Device ignored (no name): ${bleDevice.mac}" }
                    return
                }

                // Try all registered parsers
                for (parser in deviceParsers) {
                    // Each parser gets the device and its raw scan record; a null result passes
                    // the device to the next parser, and if every parser returns null the device
                    // is not recorded.
                    val deviceInfo = parser.parse(bleDevice, bleDevice.scanRecord)

                    if (deviceInfo != null) {
                        // Process the successfully parsed device
                        val wasNewDevice = deviceCollection.addDevice(deviceInfo)

                        // addDevice returns true only the first time a MAC is seen in this scan,
                        // so later advertisements from it report onDeviceUpdated.
                        if (wasNewDevice) {
                            LogUtil.d(TAG) { "New device found: ${deviceInfo.deviceName} (${deviceInfo.deviceMac}) by ${parser.javaClass.simpleName}" }
                            currentListener?.onDeviceFound(deviceInfo)
                        } else {
                            LogUtil.v(TAG) { "Device updated: ${deviceInfo.deviceName} (${deviceInfo.deviceMac})" }
                            currentListener?.onDeviceUpdated(deviceInfo)
                        }

                        // Once a parser successfully handles the device, stop trying others
                        break
                    }
                }
            }

            override fun onScanFinished(scanResultList: MutableList<BleDevice>?) {
                LogUtil.d(TAG) { "Scan finished, found ${deviceCollection.getDeviceCount()} devices, state: ${BleManager.getInstance().scanSate}" }
                // Reports every device collected since startScan, not the scanResultList FastBLE
                // passes in.
                currentListener?.onScanFinished(deviceCollection.getAllDevices())
            }
        }

        BleManager.getInstance().scan(scanCallback)
    }

    /**
     * Stop ongoing Bluetooth scan
     */
    override fun stopScan() {
        // When no scan is running this does nothing, so the listener is neither notified nor
        // cleared.
        if (isScanning()) {
            BleManager.getInstance().cancelScan()
            currentListener?.onScanStopped()
            LogUtil.d(TAG) { "Scan stopped, state: ${BleManager.getInstance().scanSate}" }
            currentListener = null
        }
    }

    /**
     * Get the list of discovered devices
     */
    override fun getDiscoveredDevices(): List<T> = deviceCollection.getAllDevices()

    /**
     * Get device information by MAC address
     * @param mac Device MAC address
     */
    override fun getDeviceByMac(mac: String): T? = deviceCollection.getDeviceByMac(mac)

    /**
     * Clear the list of discovered devices
     */
    override fun clearDiscoveredDevices() {
        deviceCollection.clear()
        LogUtil.d(TAG) { "Discovered devices cleared" }
    }

    /**
     * Is scan running
     */
    override fun isScanning(): Boolean {
        // Reads the global FastBLE scan state, so a scan started by other code through BleManager
        // also counts as running.
        return BleManager.getInstance().scanSate == BleScanState.STATE_SCANNING
    }

    /**
     * Check if the device is valid
     */
    override fun bleDeviceLegal(device: BleDevice?): Boolean {
        return deviceCollection.bleDeviceLegal(device)
    }
}
