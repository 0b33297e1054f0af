/*
 * Returns the result of PresetSyncCoordinator's login check, called with showDialog set to true.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

private suspend fun isLoginForUploadCurrentRuntimeDirect(): Boolean {
    return PresetSyncCoordinator.checkAndRefreshLogin(showDialog = true)
}
