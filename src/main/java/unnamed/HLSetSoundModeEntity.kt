/*
 * Holds a device id, defaulting to 5, and a raw sound mode byte.
 */
package unnamed

data class HLSetSoundModeEntity(
    var deviceId: Byte = 5,
    var soundMode: Byte = 0
)
