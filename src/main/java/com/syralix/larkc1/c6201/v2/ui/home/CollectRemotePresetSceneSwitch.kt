/*
 * Passes each non-null preset id from the pending remote scene switch flow to
 * applyRemotePresetSceneSwitch and ignores null emissions.
 */
package com.syralix.larkc1.c6201.v2.ui.home

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator

/**
 * 收集远端预设场景切换 suspend 承接方法。
 */
internal suspend fun HLDeviceVolTrack6201V2Activity.collectRemotePresetSceneSwitch() {
    PresetRuntimeCoordinator.pendingRemotePresetSceneSwitch.collect { remotePresetId ->
        if (remotePresetId != null) {
            applyRemotePresetSceneSwitch(remotePresetId)
        }
    }
}
