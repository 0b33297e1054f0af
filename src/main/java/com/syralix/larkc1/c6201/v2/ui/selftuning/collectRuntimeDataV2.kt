/*
 * Collects the coordinator's V2 runtime data into a RuntimeDataV2Collector, suspending while
 * collection runs.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator

internal suspend fun SelfTuningPanelActivity.collectRuntimeDataV2() {
    PresetRuntimeCoordinator.runtimeDataV2.collect(RuntimeDataV2Collector(this))
}
