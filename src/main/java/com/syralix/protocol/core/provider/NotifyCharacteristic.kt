package com.syralix.protocol.core.provider

/**
 * 通知特征配置
 */
data class NotifyCharacteristic(
    val serviceUuid: String,
    val characteristicUuid: String,
    val tag: String? = null
)
