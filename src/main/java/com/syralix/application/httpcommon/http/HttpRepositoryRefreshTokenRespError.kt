package com.syralix.application.httpcommon.http

/**
 * [HttpRepository.refreshToken] 中刷新 token 请求失败时的错误日志。
 *
 * @param e 刷新请求抛出的 `Throwable`，其 `message` 被嵌入日志。
 */
object HttpRepositoryRefreshTokenRespError {

    /**
     * The message is formatted only when logged. A null message appears as "null".
     */
    operator fun invoke(
        e: Throwable
    ): String {
        return "refreshToken error: ${e.message}"

    }
}
