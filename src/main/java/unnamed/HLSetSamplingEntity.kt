/*
 * Holds a device id, defaulting to 5, and a raw sampling byte.
 */
package unnamed

data class HLSetSamplingEntity(
    var deviceId: Byte = 5,
    var sampling: Byte = 0
)
