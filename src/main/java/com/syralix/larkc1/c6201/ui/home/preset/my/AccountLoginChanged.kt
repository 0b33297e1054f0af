/*
 * Pushes a login-state change into the view model's flows; logout clears the account id and
 * returns early, while login resolves the id, resets the failure flag and then syncs presets.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.blankj.utilcode.util.NetworkUtils

/**
 * 账号登录态变更：同步 loginStateFlow/accountIdFlow/lastSyncFailedFlow。
 * - 登录：解析账号 id 后同步我的预设。
 * - 登出/未登录：清空账号 id，lastSyncFailedFlow 设为当前是否无网络。
 */
internal suspend fun MyPresetListViewModel.handleAccountLoginChanged(intent: MyPresetListIntent) {
    // Throws ClassCastException if given any other intent type.
    val isLogin = (intent as MyPresetListIntent.AccountLoginChangedIntent).isLogin
    loginStateFlow.value = isLogin
    if (!isLogin) {
        accountIdFlow.value = ""
        lastSyncFailedFlow.value = !NetworkUtils.isAvailable()
        // 清空空库引导同步的账号标记
        emptyDbBootstrapSyncedAccountId = ""
        return
    }
    accountIdFlow.value = resolveAccountIdWithRetry()
    lastSyncFailedFlow.value = false
    // 清空空库引导同步的账号标记
    emptyDbBootstrapSyncedAccountId = ""
    syncMyPresetsWithResult()
}
