/*
 * Groups the loaded preset cores with their initialized and last-failed flags into one
 * PresetCacheUiInput, passing each value through as given.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

internal suspend fun buildPresetCacheUiInput(
    cores: List<HLMusicStyleEntity>,
    presetCoresInitialized: Boolean,
    lastFailed: Boolean
): MyPresetHomeViewModel.PresetCacheUiInput {
    return MyPresetHomeViewModel.PresetCacheUiInput(
        cores = cores,
        presetCoresInitialized = presetCoresInitialized,
        lastFailed = lastFailed
    )
}
