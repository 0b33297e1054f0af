package com.syralix.mic_usb.entity

import com.syralix.protocol.core.sound.entity.ResolveConfig
import com.syralix.protocol.core.sound.transfer.DeviceIdentify

/**
 * 设备连接返回配置
 **/
class UsbResolveConfig : ResolveConfig(
    identify = DeviceIdentify.IDENTIFIER_BROADCAST
)
