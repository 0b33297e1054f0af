/*
 * Returns the coordinator's login check-and-refresh result, called with false, unlike the start
 * actions.
 */
package com.syralix.larkc1.c6201.ui.home

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

internal suspend fun HLDeviceVolTrack6201Activity.refreshLoginState(): Boolean {
    return PresetSyncCoordinator.checkAndRefreshLogin(false)
}
