package com.syralix.protocol.core.provider

import com.syralix.protocol.core.parser.WriteType

/**
 * 写入特征配置
 */
data class WriteCharacteristic(
    val serviceUuid: String,
    val writeUuid: String,
    val writeType: WriteType = WriteType.WRITE_TYPE_DEFAULT
)
