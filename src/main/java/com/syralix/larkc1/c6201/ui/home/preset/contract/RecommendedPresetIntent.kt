/*
 * Defines the only intent for fetching recommended presets, carrying a channel code and channel
 * key.
 */
package com.syralix.larkc1.c6201.ui.home.preset.contract

import com.syralix.application.common.base.IUiIntent

sealed interface RecommendedPresetIntent:IUiIntent{
    class GetRecommendedPresetsListIntent(
        val channelCode:String="",
        val channelKey:String=""
    ): RecommendedPresetIntent
}
