/*
 * Pairs the nullable open-status code with the music style from runtime data; the title flow uses
 * this as its inner combine transform.
 */
package com.syralix.larkc1.c6201.v3.ui.preset

import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

/**
 * 将开启状态与运行时数据中的音乐风格组合为 Pair。
 */
internal class PresetLibraryPanelV3ActivityPresetStyleCombiner {

    /** 组合开启状态与音乐风格。 */
    fun combine(status: Int?, data: MusicStyleRuntimeData): Pair<Int?, HLMusicStyleEntity> {
        return status to data.musicStyle
    }
}
