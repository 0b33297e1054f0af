package com.syralix.protocol.core.sound.data

/**
 * 配对按键触发配成功后置卡未配对(FF 无此设备)
 */

data class HLClearPairDeviceEntity(
    /**
     * 0：主耳，1：副耳.2旗舰
     */
   var deviceId:Byte = 0
)
