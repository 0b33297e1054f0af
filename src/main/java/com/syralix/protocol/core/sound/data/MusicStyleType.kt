/*
 * Maps each music style option to the string label it carries.
 */
package com.syralix.protocol.core.sound.data

enum class MusicStyleType(val musicType: String) {
    MUSIC_STYLE_ALL("ALL"),
    MUSIC_STYLE_SING("SING"),
    MUSIC_STYLE_CHAT("CHAT"),
    MUSIC_STYLE_OTHER("OTHER"),
    MUSIC_STYLE_CUSTOMIZE("CUSTOMIZE"),
}
