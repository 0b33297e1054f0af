package com.syralix.protocol.core.parser

/** 蓝牙命令特征描述信息。 */
data class BluetoothCommandInfo(
    val serviceUuid: String,
    val writeCharacteristicUuid: String,
    val readCharacteristicUuid: String = "",
    val writeType: WriteType = WriteType.WRITE_TYPE_DEFAULT,
    val readStrategy: ReadStrategy = ReadStrategy.NOTIFY,
    val skipQueueDistinct: Boolean = false,
)
