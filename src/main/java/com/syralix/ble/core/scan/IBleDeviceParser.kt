package com.syralix.ble.core.scan

import com.clj.fastble.data.BleDevice
import com.syralix.ble.core.model.BleDeviceInfo

/**
 * Interface for parsing BLE device information during scanning
 */
interface IBleDeviceParser<T : BleDeviceInfo> {
    /**
     * Parse a BleDevice into device information
     * @param bleDevice The BleDevice to be parsed
     * @param scanRecord The scan record for parsing
     * @return Device information if successful, null otherwise
     */
    fun parse(bleDevice: BleDevice, scanRecord: ByteArray): T?

    /**
     * Get parser priority (higher priority parsers are tried first)
     * Default implementation returns 0
     */
    val priority: Int get() = 0
}
