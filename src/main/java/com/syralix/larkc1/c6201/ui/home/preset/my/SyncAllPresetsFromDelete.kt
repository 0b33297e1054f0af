package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

/**
 * 删除成功后：全量同步我的预设。
 */
internal suspend fun MyPresetListViewModel.syncAllPresetsFromDelete(): Boolean =
    PresetSyncCoordinator.syncMyPresetStylesFull()
