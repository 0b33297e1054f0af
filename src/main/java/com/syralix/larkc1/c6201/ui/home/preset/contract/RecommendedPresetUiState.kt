/*
 * Enumerates the results a preset screen is driven by: a whole preset list, one page of presets,
 * first- and second-level channel rows, raw protocol data, and two error kinds. Both paged results
 * carry isLoadMore, which marks whether the page extends earlier ones.
 */
package com.syralix.larkc1.c6201.ui.home.preset.contract

import com.syralix.application.common.base.IUiState
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.protocol.core.data.IProtocolData

sealed class RecommendedPresetUiState : IUiState {
    
    
    data class RecommendedPresetsLoaded(
        val presets: List<MusicStyleAssetsListRows>
    ) : RecommendedPresetUiState() 
    
    
    data class PresetsListPageLoaded(
        val presets: List<MusicStyleAssetsListRows>,
        val isLoadMore: Boolean
    ) : RecommendedPresetUiState()
    
    
    data class LevelOneLoaded(
        val data: List<MusicStyleChannelRows>
    ) : RecommendedPresetUiState()
    
    data class LevelTwoLoaded(
        val data: List<MusicStyleChannelRows>
    ) : RecommendedPresetUiState()
    
    
    data class Other(val data: IProtocolData) : RecommendedPresetUiState()
    
    /**
     * This is a plain class, so instances compare by identity rather than by message.
     */
    class RecommendedPresetsLoadError(val message: String) : RecommendedPresetUiState()
    
    
    class PresetsListPageLoadError(
        val message: String,
        val isLoadMore: Boolean
    ) : RecommendedPresetUiState()
    
}
