/*
 * The outer combine transform returns its pair unchanged and ignores the selection source, so a
 * source change only re-emits the current pair.
 */
package com.syralix.larkc1.c6201.v3.ui.preset

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

/**
 * 预设选择来源变化时原样透传组合结果。
 */
internal class PresetLibraryPanelV3ActivitySelectionPassthrough {

    /** 返回原组合结果。 */
    fun combine(
        pair: Pair<Int?, HLMusicStyleEntity>,
        source: PresetRuntimeCoordinator.PresetSelectionSource,
    ): Pair<Int?, HLMusicStyleEntity> {
        return pair
    }
}
