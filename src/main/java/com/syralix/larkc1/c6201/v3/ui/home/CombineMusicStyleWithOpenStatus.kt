/*
 * Pairs the nullable open status with the style entity taken from runtime data, which is the first
 * combine step in collectPresetFlows.
 */
package com.syralix.larkc1.c6201.v3.ui.home

import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

internal fun combineMusicStyleWithOpenStatus(
    musicStyleOpenStatus: Int?,
    data: MusicStyleRuntimeData
): Pair<Int?, HLMusicStyleEntity> {
    return musicStyleOpenStatus to data.musicStyle
}
