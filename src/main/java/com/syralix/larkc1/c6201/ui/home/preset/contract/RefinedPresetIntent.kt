/*
 * Lists the intents for browsing presets through a two-level channel tree and fetching paged
 * preset lists.
 */
package com.syralix.larkc1.c6201.ui.home.preset.contract

import com.syralix.application.common.base.IUiIntent

sealed interface RefinedPresetIntent : IUiIntent {
    
    data object LoadChannelTree : RefinedPresetIntent
    
    
    data object LoadLevelOne : RefinedPresetIntent
    
    
    data class LoadLevelTwo(val topChannelId: String) : RefinedPresetIntent
    
    
    /**
     * Without explicit paging, pageNum is 1 and pageSize is 20.
     */
    data class LoadPresetsList(
        val topChannelId: String,
        val channelIds: List<String>,
        val pageNum: Int = 1,
        val pageSize: Int = 20
    ) : RefinedPresetIntent
}
