/*
 * Runs a full sync of my preset styles and suspends until that call returns.
 */
package com.syralix.larkc1.c6201.v3.ui.preset

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

/**
 * 全量同步我的预设风格。
 */
internal class PresetLibraryPanelV3ActivityInitData {

    /** 初始化数据。 */
    suspend fun run() {
        PresetSyncCoordinator.syncMyPresetStylesFull()
    }
}
