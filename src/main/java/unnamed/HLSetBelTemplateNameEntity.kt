package unnamed

/**
 * The name travels as a fixed 64-byte zero-padded field after the position byte.
 */
data class HLSetBelTemplateNameEntity(
    //耳机仓位编号
    var devicePosition:Byte = 0,
    //模板名称 长度64 剩余不足补零
    var templateName:String = ""
)
