/*
 * Runs the upload login check through PresetSyncCoordinator with its flag set to true, and returns
 * that result unchanged.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator

/**
 * 检查登录状态（必要时刷新）
 */
internal suspend fun checkLoginForUpload(): Boolean {
    return PresetSyncCoordinator.checkAndRefreshLogin(true)
}
