/*
 * Maps each commonly used music style to a fixed integer position, numbered 0 through 3.
 */
package com.syralix.protocol.core.sound.data

enum class CommonUsedMusicStyleTypePosition(val position: Int) {

    COMMON_MUSIC_STYLE_ALL(0),        //全部
    COMMON_MUSIC_STYLE_SING(1),        //伴唱
    COMMON_MUSIC_STYLE_CHAT(2),        //闲聊
    COMMON_MUSIC_STYLE_CUSTOMIZE(3),   //自定义
}
