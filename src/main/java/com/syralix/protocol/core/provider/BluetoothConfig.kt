package com.syralix.protocol.core.provider

import com.syralix.protocol.core.command.CommandType
import com.syralix.protocol.core.parser.BluetoothCommandInfo

// 蓝牙配置
data class BluetoothConfig(
    val writeCharacteristic: WriteCharacteristic,
    val notifyCharacteristics: List<NotifyCharacteristic> = emptyList(),
    val commandCharacteristics: Map<CommandType, BluetoothCommandInfo> = emptyMap()
)
