package com.syralix.ble.core

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import com.clj.fastble.BleManager
import com.clj.fastble.scan.BleScanRuleConfig
import com.syralix.ble.core.communication.HlBleManager
import com.syralix.ble.core.communication.HlBleManagerImpl
import com.syralix.ble.core.communication.queue.BleCommandCallback
import com.syralix.ble.core.model.BleDeviceInfo
import com.syralix.protocol.core.command.CommandType
import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.parser.IProtocolManager
import com.syralix.protocol.core.parser.ProtocolResolveResult
import com.syralix.protocol.core.result.Result
import com.syralix.util.LogUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/**
 * BLE communication management center
 * 
 * Responsibilities:
 * - Provide singleton BleManager instance
 * - Encapsulate FastBle initialization
 * - Manage protocol manager
 * - Provide high-level command APIs
 * 
 * IMPORTANT: Must call init(context) before use
 */
object BleCommunicator {
    private const val TAG = "BleCommunicator"

    private var bleManager: HlBleManagerImpl? = null
    private var protocolManager: IProtocolManager? = null
    private var isInitialized = false

    /**
     * Initialize BleCommunicator with FastBle configuration
     * 
     * @param application Application instance
     * @param enableLog Enable FastBle logging (default: true)
     * @param reconnectCount Auto reconnect count (default: 1)
     * @param connectOverTime Connect timeout in ms (default: 10000)
     * @param operateTimeout Operate timeout in ms (default: 5000)
     */
    fun init(
        application: Application,
        enableLog: Boolean = true,
        reconnectCount: Int = 1,
        connectOverTime: Long = 10000,
        operateTimeout: Int = 5000
    ) {
        // Repeated calls are ignored, so later arguments never change the settings; call cleanup()
        // first to initialize again with new values.
        if (isInitialized) {
            LogUtil.w(TAG){"BleCommunicator already initialized "}
            return
        }

        // Initialize FastBle
        BleManager.getInstance().init(application)
        // The scan timeout is fixed at 30000 ms and is not taken from the parameters.
        BleManager.getInstance()
            .initScanRule(BleScanRuleConfig.Builder().setScanTimeOut(30000).build())
        BleManager.getInstance()
            .enableLog(enableLog)
            .setReConnectCount(reconnectCount, 5000)
            .setConnectOverTime(connectOverTime)
            .setOperateTimeout(operateTimeout)

        // Create manager
        bleManager = HlBleManagerImpl()
        // The flag is set only after the manager exists, and cleanup() clears both together, so
        // getBleManager() can rely on a non-null manager whenever the flag is true.
        isInitialized = true

        LogUtil.d(TAG){"BleCommunicator initialized"}
    }

    /**
     * Check if initialized
     */
    fun isInitialized(): Boolean {
        return isInitialized
    }

    /**
     * Get the singleton HlBleManager instance
     * Must call init() first
     */
    fun getBleManager(): HlBleManager {
        checkInitialized()
        // Cannot be null here, because checkInitialized() passed and init() and cleanup() set or
        // clear the manager together with the flag.
        return bleManager!!
    }

    /**
     * Enable bluetooth
     *
     * @param launcher ActivityResultLauncher for enable bluetooth request
     */
    fun enableBle(launcher: ActivityResultLauncher<Intent>?) {
        LogUtil.d(TAG){"enableBle: launcher = ${launcher}"}
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // With a null launcher this only logs and no enable request is shown.
        launcher?.launch(enableBtIntent)
    }

    /**
     * Check if bluetooth is enabled
     */
    fun isBleEnable(): Boolean {
        return BleManager.getInstance().isBlueEnable
    }

    /**
     * Register protocol manager
     * Should be called after init()
     */
    fun registerProtocolManager(manager: IProtocolManager) {
        checkInitialized()

        // Kept here as well because sendCommand() builds requests through this field, not through
        // the BLE manager.
        protocolManager = manager
        bleManager?.registerProtocolManager(manager)
        LogUtil.d(TAG){"Protocol manager registered"}
    }

    /**
     * Unregister protocol manager
     */
    fun unregisterProtocolManager() {
        // Has no initialization check; before init() or after cleanup() only the field is cleared.
        protocolManager = null
        bleManager?.unregisterProtocolManager()
        LogUtil.d(TAG){"Protocol manager unregistered"}
    }

    /**
     * Set connected device
     * Called automatically by BleDeviceManager when device is connected
     * Can also be called manually if needed
     * This enables BLE command communication
     *
     * @param deviceInfo Connected device information
     * @param customSplitWriteNum Custom split write number (if null, use negotiated value)
     */
    fun setConnectedDevice(deviceInfo: BleDeviceInfo, customSplitWriteNum: Int? = null) {
        checkInitialized()

        // Only null falls back to the FastBle value, so an explicit 0 is still treated as custom.
        // The fallback is read from FastBle at the moment of this call.
        val splitWriteNum = customSplitWriteNum 
            ?: BleManager.getInstance().splitWriteNum

        bleManager?.setConnectedDevice(deviceInfo.bleDevice, deviceInfo.productId, splitWriteNum)
        
        val source = if (customSplitWriteNum != null) "custom" else "negotiated"
        LogUtil.d(TAG){"Connected device set: ${deviceInfo.deviceMac}, productId: ${deviceInfo.productId}, splitWriteNum: $splitWriteNum ($source)"}
    }

    /**
     * Clear connected device
     * Must be called when device is disconnected
     */
    fun clearConnectedDevice() {
        bleManager?.clearConnectedDevice()
        LogUtil.d(TAG){"Connected device cleared"}
    }

    /**
     * Check if device is set and ready for communication
     */
    fun isDeviceSet(): Boolean {
        return bleManager?.isDeviceSet() ?: false
    }

    /**
     * Get current connected device MAC
     */
    fun getCurrentDeviceMac(): String? {
        return bleManager?.getCurrentDeviceMac()
    }

    /**
     * Send protocol data (low-level API)
     * For most cases, use sendCommand() instead
     */
    fun sendProtocolData(
        resolveResult: ProtocolResolveResult,
        callback: BleCommandCallback? = null
    ): Result<String> {
        checkInitialized()
        // The failure result is reached only if the manager is null even though the initialized
        // check passed.
        return bleManager?.sendProtocolData(resolveResult, callback) 
            ?: Result.failure("BleManager not initialized")
    }

    /**
     * Send command (high-level API)
     * Automatically builds protocol data using registered protocol manager
     */
    fun sendCommand(
        productId: Int,
        cmd: CommandType,
        data: IProtocolData? = null,
        extraData: Any? = null,
        config: ICommandConfig? = null,
        callback: BleCommandCallback? = null
    ): Result<String> {
        checkInitialized()

        // A missing protocol manager returns a failure result instead of throwing, while a missing
        // init() still throws.
        val manager = protocolManager
            ?: return Result.failure("Protocol manager not registered")

        val resolveResult = manager.buildRequest(productId, cmd, data, extraData, config)
        return sendProtocolData(resolveResult, callback)
    }

    /**
     * Subscribe to BLE data stream
     * 
     * Returns a Flow of ByteArray with IO dispatcher
     * 
     * This API can only be called after BleCommunicator is initialized
     * 
     * @return Flow<ByteArray> data stream
     * @throws IllegalStateException if not initialized
     */
    fun subscribeData(): Flow<ByteArray> {
        if (!isInitialized) {
            throw IllegalStateException("BleCommunicator not initialized. Call BleCommunicator.init(context) first.")
        }
        // flowOn moves only the upstream work to IO; collectors still receive values in their own
        // context.
        return bleManager?.subscribeData()?.flowOn(Dispatchers.IO)
            ?: throw IllegalStateException("BleManager has been cleaned up")
    }

    /**
     * Cleanup BleCommunicator
     * 
     * Cleans up and releases the BLE manager, drops the protocol manager
     * and resets the initialized state
     */
    fun cleanup() {
        // Does nothing when not initialized, so calling it twice is harmless.
        if (!isInitialized) {
            return
        }
        
        // The manager is cleaned up before the reference is dropped, so its resources are released
        // first.
        bleManager?.cleanup()
        bleManager = null
        protocolManager = null
        isInitialized = false
        
        LogUtil.d(TAG){"BleCommunicator cleaned up"}
    }

    /**
     * Check if initialized
     */
    private fun checkInitialized() {
        if (!isInitialized) {
            throw IllegalStateException("BleCommunicator not initialized. Call BleCommunicator.init(context) first.")
        }
    }
}
