package com.syralix.ble.core.communication.queue

import com.syralix.protocol.core.parser.BluetoothCommandInfo

/**
 * 队列命令项（内部用于队列管理的命令数据结构）
 *
 * Internal command item structure used by the queue system.
 * Encapsulates all command information including data, callbacks, and status.
 *
 * @property commandId Unique command identifier
 * @property commandName Human-readable command name
 * @property data Raw byte data to send to device
 * @property bleInfo BLE command metadata
 * @property commandLogEnabled Whether to log command execution
 * @property commandHexLogEnabled Whether to log command data as hex
 * @property callback Optional callback for command lifecycle events
 * @property timestamp Command creation timestamp
 * @property status Current command status (initially QUEUED)
 *
 */
data class BleCommandItem(
    val commandId: String,
    val commandName: String,
    val data: ByteArray,
    val bleInfo: BluetoothCommandInfo,
    val commandLogEnabled: Boolean,
    val commandHexLogEnabled: Boolean,
    val callback: BleCommandCallback?,
    val timestamp: Long,
    var status: BleCommandStatus = BleCommandStatus.QUEUED
) {
    /**
     * Compare command items by content (all fields except callback and status).
     */
    override fun equals(other: Any?): Boolean {
        // Identity and class checks come first so the cast below cannot fail.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BleCommandItem

        // Callback and status are left out, so an item keeps the same equality and hash as its
        // status changes while queued.
        return commandId == other.commandId &&
                commandName == other.commandName &&
                data.contentEquals(other.data) &&
                bleInfo == other.bleInfo &&
                commandLogEnabled == other.commandLogEnabled &&
                commandHexLogEnabled == other.commandHexLogEnabled &&
                timestamp == other.timestamp
    }

    /**
     * Generate hash code based on command content.
     */
    override fun hashCode(): Int {
        // Same fields and order as equals, so equal items always hash alike.
        var result = commandId.hashCode()
        result = 31 * result + commandName.hashCode()
        // Content hashing matches contentEquals above; the default array hash is by identity and
        // would split equal items.
        result = 31 * result + data.contentHashCode()
        result = 31 * result + bleInfo.hashCode()
        result = 31 * result + commandLogEnabled.hashCode()
        result = 31 * result + commandHexLogEnabled.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }
}
