package unnamed

/**
 * I/O板 设置输出所有状态实体
 */
data class HLSetInfoAllEntity(
    var deviceType: Byte = 5,
    var txPosition: Byte = 0,
    /** 本机状态信息 */
    var belAllH: ModAlgBelTProtocol = ModAlgBelTProtocol()
)
