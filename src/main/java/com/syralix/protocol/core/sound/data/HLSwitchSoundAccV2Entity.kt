package com.syralix.protocol.core.sound.data

/**
 * acc 开关实体
 */
data class HLSwitchSoundAccV2Entity(
    /**
     * 自动音量平滑开/关(默认开)
     */
    var sideCompressSwitch: Boolean = true,

    /**
     * Limiter开/关(默认开)
     */
    var limiterSwitch: Boolean = true,

    /**
     * Lufs 开/关(默认开)
     */
    var lufsSwitch: Boolean = true,

    /**
     * Input Delay 开/关(默认关)
     */
    var inputDelaySwitch: Boolean = false,

    /**
     * Smart Carving 开/关(默认开)
     */
    var smartCarvingSwitch: Boolean = true,
)
