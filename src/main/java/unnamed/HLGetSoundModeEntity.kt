/*
 * One-byte command entity whose only field, deviceId, defaults to 0x05.
 */
package unnamed

data class HLGetSoundModeEntity (
    var deviceId: Byte = 0x05 // 获取声音模式
)
