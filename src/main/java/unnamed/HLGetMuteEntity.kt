/*
 * A request that names one device by id, which defaults to 5.
 */
package unnamed

data class HLGetMuteEntity(var deviceId: Byte = 5)
