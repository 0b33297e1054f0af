/*
 * Sets a locally stored preset's name to the server-provided name and saves it; does nothing if
 * the preset is absent for that account.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

/**
 * 本地改名：更新本地库中已有预设的名称。
 */
internal suspend fun MyPresetListViewModel.renamePresetStyle(
    currentAccountId: String,
    intent: MyPresetListIntent,
    serverMusicName: String,
) {
    intent as MyPresetListIntent.ModifyPresetStyleNameIntent
    val core = presetRepository.getPresetCore(currentAccountId, intent.id) ?: return
    core.info.musicName = serverMusicName
    presetRepository.savePreset(core)
}
