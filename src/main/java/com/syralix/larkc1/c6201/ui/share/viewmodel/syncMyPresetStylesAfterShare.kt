/*
 * Runs a full preset-style sync after a share save, and a second one 1.5 s later when a saved
 * preset id was given.
 */
package com.syralix.larkc1.c6201.ui.share.viewmodel

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.util.LogUtil
import kotlinx.coroutines.delay

internal suspend fun MusicStyleShareReceiveViewModel.syncMyPresetStylesAfterShare(savedPresetId: String?) {
    // Failures are logged and swallowed, so the retry path still runs.
    runCatching { PresetSyncCoordinator.syncMyPresetStylesFull() }
        .onFailure { LogUtil.w(TAG) { "syncMyPresetStylesFull failed after share save: ${it.message}" } }

    if (savedPresetId == null) return

    delay(1500L)
    runCatching { PresetSyncCoordinator.syncMyPresetStylesFull() }
        .onFailure { LogUtil.w(TAG) { "syncMyPresetStylesFull retry failed after share save: ${it.message}" } }
}
