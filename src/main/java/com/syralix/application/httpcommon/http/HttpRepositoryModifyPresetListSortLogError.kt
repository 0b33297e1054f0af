package com.syralix.application.httpcommon.http

/**
 * [modifyPresetListSort] API调用首次失败时的错误日志.
 *
 * **调用时机**：[modifyPresetListSortCallApi] 中 `try { ... } catch (e: Throwable) { ... }`
 * 块内，在发起 `service.modifyPresetListSort(...)` 的原始请求抛出非
 * CancellationException 异常时惰性取值。
 *
 * @param e 捕获到的原始 `Throwable`，其 `message` 字段被嵌入日志字符串。
 */
object HttpRepositoryModifyPresetListSortLogError {

    /**
     * Runs only when the log lambda is evaluated. A null message is embedded as the text "null".
     */
    operator fun invoke(
        e: Throwable
    ): String {
        return "callApi: e = ${e.message}"

    }
}
