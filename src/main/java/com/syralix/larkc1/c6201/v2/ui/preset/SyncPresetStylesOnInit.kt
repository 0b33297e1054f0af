/*
 * Hands the panel's initial preset-style sync to the sync coordinator and suspends until it
 * returns.
 */
package com.syralix.larkc1.c6201.v2.ui.preset

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

/**
 * 进入面板时全量同步我的预设样式。
 */
internal suspend fun PresetLibraryPanelActivity.syncPresetStylesOnInit() {
    PresetSyncCoordinator.syncMyPresetStylesFull()
}
