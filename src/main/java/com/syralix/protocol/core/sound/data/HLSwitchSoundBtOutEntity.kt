package com.syralix.protocol.core.sound.data

/**
 * BtOut 开关实体
 */
data class HLSwitchSoundBtOutEntity(
    /**
     * 输出 Limiter 开/关(默认开)
     */
    var limiterSwitch: Boolean = true,
)
