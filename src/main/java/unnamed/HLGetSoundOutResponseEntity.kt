/*
 * Pairs deviceId with isOpen, a flag sent as one byte.
 */
package unnamed

data class HLGetSoundOutResponseEntity (
    var deviceId : Byte = 0x05,
    var isOpen: Boolean = false // true--开启外放，false---关闭外放
)
