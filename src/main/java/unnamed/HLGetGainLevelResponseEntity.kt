/*
 * Pairs a deviceId byte, default 5, with a level byte, default 0.
 */
package unnamed

data class HLGetGainLevelResponseEntity(
    var deviceId: Byte = 5,

    //对应设备的数值
    var level: Byte = 0
)
