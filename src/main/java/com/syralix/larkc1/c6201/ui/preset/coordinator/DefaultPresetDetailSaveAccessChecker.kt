/*
 * Provides the access checks the preset save flow uses. Network reachability comes straight from
 * NetworkUtils.isAvailable, and the login check is passed on to PresetSyncCoordinator.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import com.blankj.utilcode.util.NetworkUtils
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 默认实现 — 委托 [NetworkUtils] 网络探测，
 * 委托 [PresetSyncCoordinator.checkAndRefreshLogin] 登录检查编排（在主线程执行）。
 */
internal object DefaultPresetDetailSaveAccessChecker : PresetDetailSaveAccessChecker {
    override fun isNetworkAvailable(): Boolean = NetworkUtils.isAvailable()

    @Suppress("DEPRECATION")
    override suspend fun checkAndRefreshLogin(showDialog: Boolean): Boolean = withContext(Dispatchers.Main) {
        PresetSyncCoordinator.checkAndRefreshLogin(showDialog)
    }
}
