/*
 * Builds log text for a failed detail token refresh, including the ignoreAuthError flag.
 */
package com.syralix.application.httpcommon.http

/**
 * 记录 Detail 接口刷新 token 失败信息。
 */
internal class DetailRefreshFailedMessage(private val ignoreAuthError: Boolean) : () -> String {
    override fun invoke(): String = "refreshToken failed whether not jump login = $ignoreAuthError"
}
