package unnamed

/***
 * 获取外放状态
 */
data class HLGetSoundOutEntity (
    var deviceId: Byte = 0x05
)
