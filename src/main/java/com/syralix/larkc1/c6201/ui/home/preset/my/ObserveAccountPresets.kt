/*
 * Streams the account's stored presets into the shared core flow. When the database is empty for a
 * logged-in user, it starts a background sync once per account.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun MyPresetListViewModel.observeAccountPresets(accountId: String) {
    // A blank id clears the list and resets the once-per-account marker, so a later login can sync
    // again.
    if (accountId.isBlank()) {
        _presetCoresFlow.value = emptyList()
        emptyDbBootstrapSyncedAccountId = ""
        return
    }
    if (!presetScenario.isNullOrBlank()) {
        viewModelScope.launch(Dispatchers.IO) {
            loadScenePresetIds()
        }
    }
    presetRepository.getAllPresetCores(accountId).collect { list ->
        _presetCoresFlow.value = list
        val isLoggedInNow = loginStateFlow.value == true
        if (list.isEmpty() && isLoggedInNow && emptyDbBootstrapSyncedAccountId != accountId) {
            emptyDbBootstrapSyncedAccountId = accountId
            viewModelScope.launch(Dispatchers.IO) {
                syncMyPresetsWithResult()
            }
        }
    }
}
