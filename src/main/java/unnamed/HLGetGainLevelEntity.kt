/*
 * Holds a single deviceId byte, which defaults to 5.
 */
package unnamed

data class HLGetGainLevelEntity(
    var deviceId: Byte = 5
)
