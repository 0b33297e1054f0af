package unnamed

/**
 * 设置二包板发射镜像
 */
data class HLSetBelDFEntity(
    var deviceType: Byte = 0x05,// 设备类型
    var txPosition: Byte = 0, // 发射位置， 0：二包板，1：镭射灯
    var isOpen: Byte = 0 // 0x00-----关闭镜像， 0xFF-----打开镜像
)
