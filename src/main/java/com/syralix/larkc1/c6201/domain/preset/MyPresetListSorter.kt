/*
 * Orders presets by ascending sortIndex, breaking ties by larger serverTime first; sort returns a
 * new list and leaves the input unchanged.
 */
package com.syralix.larkc1.c6201.domain.preset

import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

object MyPresetListSorter {
    val comparator: Comparator<HLMusicStyleEntity> = compareBy<HLMusicStyleEntity> { it.info.sortIndex }
        .thenByDescending { it.info.serverTime }

    fun sort(list: List<HLMusicStyleEntity>): List<HLMusicStyleEntity> {
        return list.sortedWith(comparator)
    }
}
