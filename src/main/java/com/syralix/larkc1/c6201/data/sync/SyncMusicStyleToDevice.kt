/*
 * Chooses how to apply the current runtime music style to the device by whether it is official.
 */
package com.syralix.larkc1.c6201.data.sync

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.syncMusicStyleToDevice() {
    if (PresetRuntimeCoordinator.isOfficialMusicStyle(PresetRuntimeCoordinator.getRuntimeData())) {
        PresetSyncCoordinator.applyDeviceOfficialMusicStyle()
    } else {
        PresetSyncCoordinator.applyDeviceCustomMusicStyle()
    }
    // Runs after either apply call completes, so binding always follows the style push.
    PresetSyncCoordinator.bindDeviceToAccount()
}
