package com.syralix.ble.core.communication

import com.clj.fastble.data.BleDevice
import com.syralix.ble.core.communication.queue.BleCommandCallback
import com.syralix.ble.core.communication.queue.BleCommandQueue
import com.syralix.protocol.core.parser.IProtocolManager
import com.syralix.protocol.core.parser.ProtocolResolveResult
import com.syralix.protocol.core.result.Result
import kotlinx.coroutines.flow.Flow

/**
 * BLE Manager Interface
 *
 * Defines the core BLE communication operations.
 */
interface HlBleManager {

    // ==================== Connection Management ====================

    /**
     * Set connected device
     *
     * @param device Connected BLE device
     * @param productId Product ID
     * @param splitWriteNum Split write size (default 187)
     */
    fun setConnectedDevice(device: BleDevice, productId: Int, splitWriteNum: Int = 187)

    /**
     * Clear connected device
     */
    fun clearConnectedDevice()

    /**
     * Check if device is set
     */
    fun isDeviceSet(): Boolean

    /**
     * Get current device MAC address
     */
    fun getCurrentDeviceMac(): String?

    // ==================== Protocol Layer Integration ====================

    /**
     * Register protocol manager
     *
     * @param protocolManager Protocol manager instance
     */
    fun registerProtocolManager(protocolManager: IProtocolManager)

    /**
     * Unregister protocol manager
     */
    fun unregisterProtocolManager()

    /**
     * Send protocol data
     *
     * @param resolveResult Parsed protocol data
     * @param callback Callback for response
     * @return Result containing a string value or error
     */
    fun sendProtocolData(
        resolveResult: ProtocolResolveResult,
        callback: BleCommandCallback?
    ): Result<String>

    // ==================== Command Queue ====================

    /**
     * Get command queue
     *
     * @return Command queue instance
     */
    fun getCommandQueue(): BleCommandQueue?

    /**
     * Cancel command
     *
     * @param commandName Command name to cancel
     * @return Result containing success or error
     */
    suspend fun cancelCommand(commandName: String): Result<Boolean>

    // ==================== Subscription ====================

    /**
     * Subscribe to data stream
     *
     * @return Flow emitting data packets
     */
    fun subscribeData(): Flow<ByteArray>

    // ==================== Cleanup ====================

    /**
     * Cleanup resources
     */
    fun cleanup()
}
