package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

/**
 * 全量预设同步调用器：以默认参数调用 [PresetSyncCoordinator.syncMyPresetStylesFull]。
 */
class FullPresetSyncAction {

    /**
     * 触发全量预设同步，返回协调器给出的结果。
     */
    suspend operator fun invoke(): Boolean = PresetSyncCoordinator.syncMyPresetStylesFull()
}
