/*
 * Suspends while collecting the coordinator's V2 runtime data into a reset-success collector bound
 * to this activity.
 */
package com.syralix.larkc1.c6201.v3.ui.home

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator

internal suspend fun HLDeviceVolTrack6201V3Activity.collectRuntimeDataV2() {
    PresetRuntimeCoordinator.runtimeDataV2.collect(HLDeviceVolTrack6201V3ResetSuccessCollector(this))
}
