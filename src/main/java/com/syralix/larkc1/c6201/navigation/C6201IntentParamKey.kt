package com.syralix.larkc1.c6201.navigation

/**
 * 导航参数 Key 常量。
 */
object C6201IntentParamKey {
    /** 心跳数据 */
    const val HEART_INFO = "HEART_INFO"

    /** 音效分类 ID */
    const val MUSIC_EFFECT_CATEGORY_ID = "MUSIC_EFFECT_CATEGORY_ID"

    /** 音效名称 */
    const val MUSIC_EFFECT_NAME = "MUSIC_EFFECT_NAME"

    /** 音效声音位置 */
    const val MUSIC_EFFECT_VOICE_POSITION = "MUSIC_EFFECT_VOICE_POSITION"

    /** 音效风格 ID */
    const val MUSIC_STYLE_ID = "MUSIC_STYLE_ID"
}
