package unnamed

/**
 * I/O板 设置混音使能实体
 *
 * @param deviceId byte 设备ID ,输入值
 * @param isOpen  [Boolean] 是否开启
 */
data class HLSetMixEnableEntity(
    var deviceId: Byte = 5,
    var isOpen: Boolean = false
)
