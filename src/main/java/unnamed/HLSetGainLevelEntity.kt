package unnamed

/**
 * I/O板 设置输入输出增益档位实体
 * @param deviceId byte 设备ID ,输入值
 * @param level byte 增益档位索引
 */
data class HLSetGainLevelEntity(
    var deviceId: Byte = 5,
    var level: Byte = 0
)
