/*
 * Holds a device id, defaulting to 5, and a raw mute byte.
 */
package unnamed

data class HLSetMuteEntity(
    var deviceId: Byte = 5,
    var mute: Byte = 0
)
