/*
 * A response pairing a device id, default 5, with a raw mute byte.
 */
package unnamed

data class HLGetMuteResponseEntity(
        var deviceId: Byte = 5,
        var mute: Byte = 0,
)
