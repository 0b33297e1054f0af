package unnamed

/**
 * Two single-byte fields, with deviceId defaulting to 5.
 */
data class HLSetBtEarSoundModeEntity(
    var deviceId:Byte = 5,
    //0: 开机音  1: 关机音 2: 电量指示音 3: 消息通知音 4: 关盖音
    var soundMode:Byte = 0
)
