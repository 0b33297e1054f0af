/*
 * Delegates to the coordinator's full sync of my preset styles, suspending until it returns.
 */
package com.syralix.larkc1.c6201.ui.home

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

internal suspend fun syncMyPresetStyles() {
    PresetSyncCoordinator.syncMyPresetStylesFull()
}
