/*
 * Returns the pair unchanged, so combining with the selection source makes any source change
 * re-emit the latest pair.
 */
package com.syralix.larkc1.c6201.v3.ui.home

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

internal fun keepMusicStylePair(
    pair: Pair<Int?, HLMusicStyleEntity>,
    source: PresetRuntimeCoordinator.PresetSelectionSource
): Pair<Int?, HLMusicStyleEntity> {
    return pair
}
