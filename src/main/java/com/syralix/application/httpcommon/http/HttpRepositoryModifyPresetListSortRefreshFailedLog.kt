package com.syralix.application.httpcommon.http

/**
 * [modifyPresetListSort] 401 且刷新 token 也失败时的日志。
 *
 * **调用时机**：`AccountManager.refreshTokenWithLock()` 返回 false 分支。
 *
 * @param ignoreAuthError `true` 时不跳登录页；用于拼接"是/否跳登录"语义。
 */
object HttpRepositoryModifyPresetListSortRefreshFailedLog {

    /**
     * Only the flag is embedded. The login-page decision itself is made by the caller.
     */
    operator fun invoke(
        ignoreAuthError: Boolean,
    ): String {
        return "refreshToken failed whether not jump login = $ignoreAuthError"

    }
}
