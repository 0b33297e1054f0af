/*
 * A sampling response: a device id, default 5, and a raw sampling byte.
 */
package unnamed

data class HLGetSamplingResponseEntity(
        var deviceId: Byte = 5,
        var sampling: Byte = 0,
)
