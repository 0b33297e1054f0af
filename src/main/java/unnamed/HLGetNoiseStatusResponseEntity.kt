/*
 * A noise response with a device id, a noise level and a status, each one byte.
 */
package unnamed

data class HLGetNoiseStatusResponseEntity(
        var deviceId: Byte = 0,
        var noiseLevel: Byte = 0,
        var noiseStatus: Byte = 0,
)
