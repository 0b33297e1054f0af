package unnamed

/**
 * 传入耳机数据时使用的结构图
 */
data class HLSetBelEXEntity(
    //耳机类型，大盒为1，小盒为5
    var deviceType:Byte = 5,
    //发送数据的仓口号
    var txPosition:Byte = 0,
    //倒置状态，0：正置，1：倒置，2：倒置且反向，3：交换正反面
    var df:Byte = 0,
    //耳机的电量信息
    var ex:Byte = 0,
)
