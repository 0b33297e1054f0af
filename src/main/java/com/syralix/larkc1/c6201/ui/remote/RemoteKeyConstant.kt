package com.syralix.larkc1.c6201.ui.remote

/**
 * These values go into RemoteButtonEvent.type and tell which optional field of the event carries
 * the payload.
 */
object RemoteKeyConstant {
    const val TWS_VOL = 1 // 当前音量

    const val REVERB_VOL = 2 // 混响音量

    const val TONE_ID = 3 // 音色

    const val MUSIC_STYLE_TYPE = 4 // 音乐风格

    const val TRACK_MUTE = 5 // 轨道静音

    const val DODGE_SWITCH = 6 // 回避开关
}
