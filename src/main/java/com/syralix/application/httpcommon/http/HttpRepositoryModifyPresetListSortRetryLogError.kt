package com.syralix.application.httpcommon.http

/**
 * [modifyPresetListSort] 带 401 重试分支的错误日志。
 *
 * **调用时机**：`modifyPresetListSortRetry()` 内，在 401 后重试请求时抛出
 * 异常时惰性取值。
 *
 * @param e 捕获到的原始 `Throwable`，其 `message` 字段被嵌入日志字符串。
 */
object HttpRepositoryModifyPresetListSortRetryLogError {

    /**
     * The text is built lazily by the log call. A null message shows as "null".
     */
    operator fun invoke(
        e: Throwable
    ): String {
        return "refreshToken error: ${e.message}"

    }
}
