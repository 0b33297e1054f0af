/*
 * Builds the selection UI state from the selected preset, its source, the multi-select flag and
 * two optional runtime music style snapshots, deriving whether a style is active and which music
 * id to show.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData

/**
 * 选中 UI 状态的组合逻辑，对应 `MyPresetListViewModel` 中 `selectionUiStateFlow` combine 的 transform lambda。
 */
internal class SelectionUiStateCombiner {

    /**
     * ```
     * val hasActiveSelection = if (multiSelectMode) {
     *     false
     * } else {
     *     tws.musicStyle != null || single.musicStyle != null
     * }
     * val activeMusicId = single.musicStyle.info.musicId ?: tws.musicStyle.info.musicId ?: ""
     * SelectionUiState(...)
     * ```
     */
    suspend operator fun invoke(
        selectedPresetId: String,
        selectionSource: PresetRuntimeCoordinator.PresetSelectionSource,
        multiSelectMode: Boolean,
        tws: MusicStyleRuntimeData?,
        single: MusicStyleRuntimeData?,
    ): MyPresetListViewModel.SelectionUiState {
        // Multi-select always reports no active selection, even when a style is present.
        val hasActiveSelection = if (multiSelectMode) {
            false
        } else {
            val hasTws = tws?.musicStyle != null
            val hasSingle = single?.musicStyle != null
            hasTws || hasSingle
        }
        // 优先取最后一个运行时数据的 musicId，缺失时回退到前一个
        val activeMusicId = single?.musicStyle?.info?.musicId
            ?: tws?.musicStyle?.info?.musicId
            ?: ""
        // activeMusicId prefers single's id; e.g. single with no musicStyle and tws id "a1" gives
        // "a1", and neither gives an empty string.
        return MyPresetListViewModel.SelectionUiState(
            selectedPresetId,
            selectionSource,
            hasActiveSelection,
            activeMusicId,
        )
    }
}
