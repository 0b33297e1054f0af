/*
 * Starts recording files on the c6201 service only after the login check passes.
 */
package com.syralix.larkc1.c6201.v2.ui.preset

import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

internal suspend fun PresetLibraryPanelActivity.startRecordingIfLoggedIn() {
    // A false result ends the call with no recording and no signal to the caller.
    if (!PresetSyncCoordinator.checkAndRefreshLogin(true)) return
    ServiceManager.c6201().startRecordingFiles(this, false)
}
