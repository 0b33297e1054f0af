package unnamed

/**
 * Two-byte response: device byte followed by the raw sound mode byte.
 */
data class HLGetSoundModeResponseEntity (
    var deviceId: Byte = 0x05, // 声音模式响应
    var soundMode: Byte = 0 // 0x00----自然音， 0xFF---间谍音
)
