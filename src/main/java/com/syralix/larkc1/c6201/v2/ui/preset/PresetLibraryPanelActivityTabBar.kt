/*
 * Opens the user's own presets through the c6201 service, only if the login check, called with
 * true, returns true.
 */
package com.syralix.larkc1.c6201.v2.ui.preset

import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

internal suspend fun PresetLibraryPanelActivity.startMinePreset() {
    if (!PresetSyncCoordinator.checkAndRefreshLogin(true)) return
    ServiceManager.c6201().startMinePreset(this@startMinePreset)
}
