/*
 * A noise status request holding only a device id, which defaults to 0.
 */
package unnamed

data class HLGetNoiseStatusEntity(var deviceId: Byte = 0)
