/*
 * Starts recording files through the C6201 service, passing false, only when the login check with
 * true returns true.
 */
package com.syralix.larkc1.c6201.ui.home

import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

internal suspend fun HLDeviceVolTrack6201Activity.startRecording() {
    if (!PresetSyncCoordinator.checkAndRefreshLogin(true)) return
    ServiceManager.c6201().startRecordingFiles(this, false)
}
