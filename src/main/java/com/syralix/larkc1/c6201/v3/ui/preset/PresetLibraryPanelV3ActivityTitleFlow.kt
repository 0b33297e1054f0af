/*
 * Pairs the open status with runtime data, joins that pair with the selected preset source, and
 * sends each result to the title collector.
 */
package com.syralix.larkc1.c6201.v3.ui.preset

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import kotlinx.coroutines.flow.combine

/**
 * 组合音乐风格开启状态、运行时数据与预设选择来源，用于更新标题栏。
 */
internal class PresetLibraryPanelV3ActivityTitleFlow(
    private val activity: PresetLibraryPanelV3Activity,
) {

    /** 采集预设标题流。 */
    suspend fun run() {
        // Emits only once all three flows have a value; after that, any change, even one to the
        // source alone, re-emits the latest pair.
        combine(
            combine(
                PresetRuntimeCoordinator.musicStyleOpenStatus,
                PresetRuntimeCoordinator.runtimeData,
                PresetLibraryPanelV3ActivityPresetStyleCombiner()::combine,
            ),
            PresetRuntimeCoordinator.selectedPresetSource,
            PresetLibraryPanelV3ActivitySelectionPassthrough()::combine,
        ).collect(PresetLibraryPanelV3ActivityTitleCollector(activity))
    }
}
