package com.syralix.ble.core.communication.packet

import com.syralix.protocol.core.parser.IProtocolManager
import com.syralix.util.LogUtil
import java.util.concurrent.ConcurrentHashMap

/**
* BLE 数据包管理器
 * Manages packet assembly and buffering for BLE communication.
 *
 * Features:
 * - Automatic packet assembly (reassemble fragmented packets)
 * - Per-device receive buffers
 * - Thread-safe buffer management
 *
 * Usage example:
 * ```
 * val packetManager = BlePacketManager()
 *
 * // Process received data
 * when (val result = packetManager.processReceivedData(deviceMac, data, protocolManager, productId)) {
 *     is BleReceiveResult.Complete -> {
 *         // Handle complete packet
 *         handlePacket(result.data)
 *     }
 *     is BleReceiveResult.NeedMoreData -> {
 *         // Wait for more data
 *     }
 *     is BleReceiveResult.Error -> {
 *         // Handle error
 *     }
 * }
 * ```
 *
 * @property receiveBuffers Per-device receive buffers for packet assembly
 */
class BlePacketManager {
    private val TAG = "BlePacketManager"

    /** Per-device receive buffers for packet assembly */
    private val receiveBuffers = ConcurrentHashMap<String, ByteArray>()

    /**
     * Process received data and assemble complete packets.
     *
     * This method:
     * 1. Appends new data to the device buffer
     * 2. Checks if a complete packet has been received
     * 3. Returns the complete packet or NeedMoreData
     * 4. Clears the buffer on complete packet
     *
     * @param deviceMac Device MAC address
     * @param newData New data received from BLE
     * @param protocolManager Protocol manager for packet verification (can be null)
     * @param productId Product ID for protocol lookup
     * @return BleReceiveResult indicating completion status
     */
    fun processReceivedData(
        deviceMac: String,
        newData: ByteArray,
        protocolManager: IProtocolManager?,
        productId: Int
    ): BleReceiveResult {
        // Validate input data
        if (newData.isEmpty()) {
            LogUtil.w(TAG) { "Empty data received" }
            // An empty chunk leaves any partial buffer for this device untouched, so a later chunk
            // still continues the same packet.
            return BleReceiveResult.Error("Empty data received")
        }

        // Get existing buffer or start with an empty one
        val buffer = receiveBuffers[deviceMac] ?: ByteArray(0)

        // Append new data to buffer
        val combined = buffer + newData

        // If no protocol manager, assume data is complete
        if (protocolManager == null) {
            // Without a protocol manager nothing can judge completeness, so each call returns
            // everything buffered so far and drops the device entry.
            receiveBuffers.remove(deviceMac)
            return BleReceiveResult.Complete(combined)
        }

        // Check if data is complete
        val isComplete = protocolManager.checkDataComplete(productId, combined).isComplete

        // The whole accumulated buffer is checked each time, not just the new chunk, so a packet
        // split as 5 + 7 bytes is judged on all 12.
        return if (isComplete) {
            // Complete packet received
            receiveBuffers.remove(deviceMac)
            LogUtil.d(TAG) { "Data complete, clearing buffer" }
            // Any bytes past the end of one packet stay in this result; none are carried into the
            // next buffer.
            BleReceiveResult.Complete(combined)
        } else {
            // Need more data, buffer it
            receiveBuffers[deviceMac] = combined
            // The buffer grows without a size limit until the check passes or a clear call removes
            // it; a peer that never completes a packet keeps it growing.
            LogUtil.d(TAG) { "Need more data, buffering..." }
            BleReceiveResult.NeedMoreData
        }
    }

    /**
     * Clear receive buffer for a device.
     *
     * @param deviceMac Device MAC address
     */
    fun clearReceiveBuffer(deviceMac: String) {
        // Call this on disconnect or error so stale fragments are not prefixed to the next packet
        // from the same device.
        receiveBuffers.remove(deviceMac)
        LogUtil.d(TAG) { "Receive buffer cleared for $deviceMac" }
    }

    /**
     * Clear all receive buffers.
     */
    fun clearAllBuffers() {
        receiveBuffers.clear()
        LogUtil.d(TAG) { "All receive buffers cleared" }
    }

    /**
     * Get current buffered data size for a device.
     *
     * @param deviceMac Device MAC address
     * @return Buffered data size in bytes, or 0 if no buffer exists
     */
    fun getBufferedSize(deviceMac: String): Int {
        // Zero means either no entry or nothing pending; the map never stores an empty array.
        return receiveBuffers[deviceMac]?.size ?: 0
    }
}
