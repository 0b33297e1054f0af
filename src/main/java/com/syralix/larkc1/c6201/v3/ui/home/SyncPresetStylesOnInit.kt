/*
 * Runs a full sync of my preset styles through the sync coordinator.
 */
package com.syralix.larkc1.c6201.v3.ui.home

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

internal suspend fun HLDeviceVolTrack6201V3Activity.syncPresetStylesOnInit() {
    PresetSyncCoordinator.syncMyPresetStylesFull()
}
