package unnamed

/**
 * I/O板 设置输出专业参数实体
 */
data class HLSetInfoUIEntity(
    var deviceType: Byte = 5,
    var txPosition: Byte = 0,
    /** ui 信息 */
    var belUiH: ModBelUiTProtocol = ModBelUiTProtocol()
)
