/*
 * Holds a device id, defaulting to 5, and an open flag defaulting to false.
 */
package unnamed

data class HLSetSoundOutEntity(
    var deviceId: Byte = 5,
    var isOpen: Boolean = false
)
