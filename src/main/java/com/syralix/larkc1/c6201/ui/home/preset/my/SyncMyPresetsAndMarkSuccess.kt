package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

/**
 * The failure flag is reset only after the full sync succeeds; if the sync fails or throws, the
 * flag keeps its previous value.
 */
suspend fun MyPresetListViewModel.syncMyPresetsAndMarkSuccess(): MyPresetListViewModel.SyncResult.Success {
    check(PresetSyncCoordinator.syncMyPresetStylesFull()) { "Full preset sync did not complete" }
    lastSyncFailedFlow.value = false
    return MyPresetListViewModel.SyncResult.Success
}
