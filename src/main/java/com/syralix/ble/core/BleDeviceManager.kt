package com.syralix.ble.core

import android.bluetooth.BluetoothGatt

import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.syralix.ble.core.connection.BleConnectionCallback
import com.syralix.ble.core.connection.DeviceConnector
import com.syralix.ble.core.model.BleConnectionConfig
import com.syralix.ble.core.model.BleDeviceInfo
import com.syralix.ble.core.scan.DeviceScanServiceImpl
import com.syralix.ble.core.scan.IBleDeviceParser
import com.syralix.ble.core.scan.IDeviceScanListener
import com.syralix.ble.core.scan.IDeviceScanService
import com.syralix.util.LogUtil

/**
 * BLE device manager
 * Uses IDeviceScanService for scanning and DeviceConnector for connecting
 * 
 * Automatically integrates with BleCommunicator
 * 
 * @param scanService Optional custom scan service (default: DeviceScanServiceImpl)
 */
class BleDeviceManager<T : BleDeviceInfo>(
    private val scanService: IDeviceScanService<T> = DeviceScanServiceImpl()
) {
    companion object {
        private const val TAG = "BleDeviceManager"
    }

    // Device connector
    private val connector: DeviceConnector<T> = DeviceConnector()
    
    // Current connected device info
    private var currentDeviceInfo: T? = null
    
    // Custom split write number for current connection (null means use negotiated value)
    private var customSplitWriteNum: Int? = null

    // Internal connection listener to auto-manage BleCommunicator
    private val internalConnectionListener = object : BleConnectionCallback<T> {
        override fun onStartConnect(deviceInfo: T) {
            // No action needed
        }

        override fun onConnectFailed(deviceInfo: T, exception: BleException?) {
            // Resetting the custom value prevents a later connection from reusing the split write
            // number of a failed attempt.
            currentDeviceInfo = null
            customSplitWriteNum = null
        }

        override fun onConnectSuccess(deviceInfo: T, gatt: BluetoothGatt?, status: Int) {
            // Auto-set to BleCommunicator with custom split write number if provided
            try {
                // currentDeviceInfo is recorded only if this call succeeds. If it throws, for
                // example because BleCommunicator is not initialized, the error is logged and not
                // rethrown, and the device stays unrecorded.
                BleCommunicator.setConnectedDevice(deviceInfo, customSplitWriteNum)
                currentDeviceInfo = deviceInfo
                LogUtil.i(TAG){"Device connected and auto-set to BleCommunicator: ${deviceInfo.deviceMac}"}
            } catch (e: Exception) {
                LogUtil.e(TAG){"Failed to auto-set device to BleCommunicator: ${e.message}"}
                e.printStackTrace()
            }
        }

        override fun onDisConnected(
            deviceInfo: T,
            isActiveDisconnect: Boolean,
            gatt: BluetoothGatt?,
            status: Int
        ) {
            // Auto-cleanup in BleCommunicator, only for the currently recorded device
            val current = currentDeviceInfo
            if (current != null && current.deviceMac != deviceInfo.deviceMac) return
            try {
                // The local state is cleared only when this call does not throw; on an exception
                // the old device info and custom value remain.
                BleCommunicator.clearConnectedDevice()
                currentDeviceInfo = null
                customSplitWriteNum = null  // Clear custom split write number
                LogUtil.i(TAG){"Device disconnected and auto-cleanup BleCommunicator: ${deviceInfo.deviceMac}"}
            } catch (e: Exception) {
                LogUtil.e(TAG){"Failed to auto-cleanup BleCommunicator: ${e.message}"}
                e.printStackTrace()
            }
        }
    }

    /**
     * Registered at construction so that BleCommunicator is kept in sync even when callers add no
     * listeners of their own.
     */
    init {
        connector.registerConnectionListener(internalConnectionListener)
    }

    /**
     * Register a device parser
     * @param parser Device parser to register
     */
    fun registerDeviceParser(parser: IBleDeviceParser<out T>): BleDeviceManager<T> {
        scanService.registerDeviceParser(parser)
        return this
    }

    /**
     * Unregister a device parser
     * @param parser Device parser to unregister
     */
    fun unregisterDeviceParser(parser: IBleDeviceParser<out T>): BleDeviceManager<T> {
        scanService.unregisterDeviceParser(parser)
        return this
    }

    /**
     * Clear all device parsers
     */
    fun clearDeviceParsers(): BleDeviceManager<T> {
        scanService.clearDeviceParsers()
        return this
    }

    /**
     * Start scanning
     * Normally we need to enable bluetooth before scanning
     * 
     * @param listener Scan listener
     * @param reStart Whether to restart scanning if already scanning (default: false)
     */
    fun startScan(listener: IDeviceScanListener<T>, reStart: Boolean = false) {
        // When reStart is false, how an active scan is handled is left to the scan service.
        scanService.startScan(listener, reStart)
    }

    /**
     * Stop scanning
     */
    fun stopBleScan() {
        scanService.stopScan()
    }
    
    /**
     * Get all discovered devices
     * @return List of discovered devices
     */
    fun getDiscoveredDevices(): List<T> {
        return scanService.getDiscoveredDevices()
    }
    
    /**
     * Get device by MAC address
     * @param mac Device MAC address
     * @return Device info or null if not found
     */
    fun getDeviceByMac(mac: String): T? {
        return scanService.getDeviceByMac(mac)
    }
    
    /**
     * Clear discovered devices list
     */
    fun clearDiscoveredDevices() {
        scanService.clearDiscoveredDevices()
    }
    
    /**
     * Check if scanning is active
     * @return true if scanning
     */
    fun isScanning(): Boolean {
        return scanService.isScanning()
    }

    // Check whether the device is accepted by the scan service
    fun bleDeviceLegal(device: BleDevice): Boolean {
        // Delegates the acceptance rule entirely to the scan service, so the result depends on its
        // registered parsers.
        return scanService.bleDeviceLegal(device)
    }

    /**
     * Register connection result listener
     * @param listener Connection listener
     */
    fun registerConnectionListener(listener: BleConnectionCallback<T>) {
        connector.registerConnectionListener(listener)
    }

    /**
     * Unregister connection result listener
     * @param listener Connection listener
     */
    fun unregisterConnectionListener(listener: BleConnectionCallback<T>) {
        connector.unregisterConnectionListener(listener)
    }

    /**
     * Clear all connection listeners
     * Note: Internal listener is preserved
     */
    fun clearConnectionListeners() {
        connector.clearConnectionListeners()
        // Clearing the connector also removes the internal listener, so it is added back to keep
        // the automatic BleCommunicator handling.
        connector.registerConnectionListener(internalConnectionListener)
    }

    /**
     * Connect to device
     * Auto-sets to BleCommunicator when connected
     * Can accept custom split write number
     * 
     * @param deviceInfo Device information
     * @param config Connection configuration (default: automatic MTU negotiation)
     * @return true if connection successful
     */
    suspend fun connect(deviceInfo: T, config: BleConnectionConfig = BleConnectionConfig()): Boolean {
        // Logs only; the result comes from the connector, and BleCommunicator is updated by the
        // internal listener rather than here.
        LogUtil.d(TAG){"connect: deviceName = ${deviceInfo.deviceName}, mac = ${deviceInfo.deviceMac}, productId = ${deviceInfo.productId}"}
        
        // Store custom split write number to apply after connection
        customSplitWriteNum = config.splitWriteNum
        
        // Return connection status
        return connector.connect(deviceInfo, config)
    }

    /**
     * Disconnect device
     * @param deviceInfo Device information
     */
    fun disconnect(deviceInfo: T) {
        connector.disconnect(deviceInfo)
    }

    /**
     * Disconnect all devices
     */
    fun disconnectAll() {
        connector.disconnectAll()
    }
    
    /**
     * Get MTU size
     * @return MTU size
     */
    fun getMtuSize(): Int {
        return connector.getMtuSize()
    }

    /**
     * Check if device is connected
     * @param deviceInfo Device information
     * @return true if connected
     */
    fun isConnected(deviceInfo: T?): Boolean {
        return connector.isConnected(deviceInfo)
    }
    
}
