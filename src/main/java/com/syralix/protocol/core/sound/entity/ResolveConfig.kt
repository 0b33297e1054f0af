package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.sound.transfer.DeviceIdentify

/**
 *  解析配置
 *
 * @property identify 设备标识
 */
open class ResolveConfig(val identify: DeviceIdentify = DeviceIdentify.IDENTIFIER_BROADCAST) :
    ICommandConfig()
