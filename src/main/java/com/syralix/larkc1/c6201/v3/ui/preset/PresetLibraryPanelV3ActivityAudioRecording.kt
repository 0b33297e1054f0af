/*
 * Starts file recording through ServiceManager.c6201() only after the login check passes.
 */
package com.syralix.larkc1.c6201.v3.ui.preset

import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

/**
 * 检查并刷新登录后开始录制文件。
 */
internal class PresetLibraryPanelV3ActivityAudioRecording(
    private val activity: PresetLibraryPanelV3Activity,
) {

    /** 登录有效时开始录制文件。 */
    suspend fun run() {
        // On false, returns without starting recording.
        if (!PresetSyncCoordinator.checkAndRefreshLogin(true)) return
        ServiceManager.c6201().startRecordingFiles(activity, false)
    }
}
