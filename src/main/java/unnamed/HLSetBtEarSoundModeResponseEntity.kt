package unnamed

//成功失败回复
data class HLSetBtEarSoundModeResponseEntity(
    var isSuccess:Byte = 0
)
