/*
 * Runs a full my-preset sync and, on success, clears the sync-failed flag.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

/**
 * 主动拉取服务端我的预设列表，成功后清除同步失败标记。
 */
internal suspend fun MyPresetHomeViewModel.syncMyPresetsWithTimeout(): MyPresetHomeViewModel.SyncResult {
    // check throws IllegalStateException on a false result, so a failed sync surfaces as an
    // exception rather than as a SyncResult.
    check(PresetSyncCoordinator.syncMyPresetStylesFull()) { "Full preset sync did not complete" }
    // Reached only if the full sync succeeds.
    lastSyncFailedFlow.value = false
    return MyPresetHomeViewModel.SyncResult.Success
}
