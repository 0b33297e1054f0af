/*
 * Asks the view model's preset repository, in one call, for the preset cores of the given account
 * and returns that list.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

internal suspend fun loadMusicStyleCores(
    model: MyPresetHomeViewModel,
    accountId: String
): List<HLMusicStyleEntity> {
    return model.presetRepository.getAllPresetsCoreOnce(userId = accountId)
}
