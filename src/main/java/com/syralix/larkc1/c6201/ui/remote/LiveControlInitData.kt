/*
 * Starts the full my-preset-styles sync through the preset sync coordinator.
 */
package com.syralix.larkc1.c6201.ui.remote

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

internal suspend fun syncMyPresetStyles() {
    PresetSyncCoordinator.syncMyPresetStylesFull()
}
