package unnamed

/**
 * I/O板 设置输出动态参数实体
 */
data class HLSetInfoParamEntity(
    var deviceType: Byte = 5,
    var txPosition: Byte = 0,
    /** 处理信息 */
    var belDsp: ModBelDspTProtocol = ModBelDspTProtocol()
)
