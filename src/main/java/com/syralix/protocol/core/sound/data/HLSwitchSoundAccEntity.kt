package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * acc 开关实体
 */
@JsonClass(generateAdapter = true)
data class HLSwitchSoundAccEntity(
    /**
     * 自动音量平滑开/关(默认开)
     */
    var sideCompressSwitch: Boolean = true,

    /**
     * Limiter开/关(默认开)
     */
    var limiterSwitch: Boolean = true
)
