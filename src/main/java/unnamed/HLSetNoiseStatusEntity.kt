/*
 * Holds three raw bytes, including the device id, and each defaults to 0.
 */
package unnamed

data class HLSetNoiseStatusEntity(
    var deviceId: Byte = 0,
    var noiseLevel: Byte = 0,
    var noiseStatus: Byte = 0
)
