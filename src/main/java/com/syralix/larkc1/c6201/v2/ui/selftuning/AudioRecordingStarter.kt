/*
 * Starts recording files for the activity only when checkAndRefreshLogin(true) returns true;
 * otherwise it returns and nothing is recorded.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

internal suspend fun SelfTuningPanelActivity.startAudioRecordingIfLoggedIn() {
    if (!PresetSyncCoordinator.checkAndRefreshLogin(true)) {
        return
    }
    ServiceManager.c6201().startRecordingFiles(this, false)
}
