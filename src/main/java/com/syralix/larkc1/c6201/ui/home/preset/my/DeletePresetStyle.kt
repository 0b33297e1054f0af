/*
 * Deletes one preset of the given account locally and compacts the sort order, passing back the
 * repository's Boolean.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

/**
 * 本地删除：删除本地库中的预设并紧凑排序。
 */
internal suspend fun MyPresetListViewModel.deletePresetStyle(
    currentAccountId: String,
    intent: MyPresetListIntent,
): Boolean {
    intent as MyPresetListIntent.DeletePresetStyleIntent
    return presetRepository.deletePresetAndCompactSort(currentAccountId, intent.id)
}
