/*
 * A sampling request naming a device id, which defaults to 5.
 */
package unnamed

data class HLGetSamplingEntity(var deviceId: Byte = 5)
