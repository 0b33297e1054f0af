/*
 * Suspends while PresetSyncCoordinator runs a full sync of my preset styles.
 */
package com.syralix.larkc1.c6201.v2.ui.home

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

/**
 * 首页初始化预设同步逻辑 suspend 承接方法。
 */
internal suspend fun syncPresetStylesOnInit() {
    PresetSyncCoordinator.syncMyPresetStylesFull()
}
