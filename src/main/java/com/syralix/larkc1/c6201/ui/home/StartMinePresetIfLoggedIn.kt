/*
 * Calls the C6201 service's startMinePreset only after the login check, passed true, returns true;
 * otherwise it does nothing.
 */
package com.syralix.larkc1.c6201.ui.home

import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

internal suspend fun HLDeviceVolTrack6201Activity.startMinePreset() {
    if (!PresetSyncCoordinator.checkAndRefreshLogin(true)) return
    ServiceManager.c6201().startMinePreset(this)
}
