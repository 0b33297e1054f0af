package unnamed

//模板更新信息
data class HLSetBelTemplateNameResponseEntity(
    //1:成功  0:失败
    var result:Byte = 0
)
