/*
 * Lets the save flow ask about network and login state through an interface instead of calling
 * NetworkUtils and PresetSyncCoordinator directly.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

/**
 * 预设保存入口依赖的"访问条件"探针：网络探测 + 登录检查。
 */
interface PresetDetailSaveAccessChecker {
    fun isNetworkAvailable(): Boolean

    /**
     * 登录检查；返回 true 表示可继续保存。
     */
    @Suppress("DEPRECATION")
    suspend fun checkAndRefreshLogin(showDialog: Boolean): Boolean
}
