package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

/**
 * The failure flag is reset only after the full sync returns; if the sync throws, the flag keeps
 * its previous value.
 */
suspend fun MyPresetListViewModel.syncMyPresetsAndMarkSuccess(): MyPresetListViewModel.SyncResult.Success {
    PresetSyncCoordinator.syncMyPresetStylesFull()
    lastSyncFailedFlow.value = false
    return MyPresetListViewModel.SyncResult.Success
}
