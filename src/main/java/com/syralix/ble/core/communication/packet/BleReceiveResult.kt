package com.syralix.ble.core.communication.packet

/**
 * Packet assembly result for complete or incomplete packet reception.
 *
 * Used by BlePacketManager to indicate packet assembly status.
 *
 * Usage example:
 * ```
 * val packetManager = BlePacketManager()
 *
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
 */
sealed class BleReceiveResult {
    /**
     * Complete packet received.
     *
     * The packet is fully assembled and ready for processing.
     *
     * @property data Complete assembled packet data
     */
    data class Complete(val data: ByteArray) : BleReceiveResult()

    /**
     * Need more data to complete packet assembly.
     *
     * Data has been buffered, waiting for more fragments.
     */
    object NeedMoreData : BleReceiveResult()

    /**
     * Error during packet assembly.
     *
     * @property message Error description
     */
    data class Error(val message: String) : BleReceiveResult()
}
