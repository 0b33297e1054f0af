/*
 * Holds the single onOff byte that is written out as a one-byte command.
 */
package unnamed

data class HLSetSyncHotshoeEntity(
    var onOff: Byte = 0
)
