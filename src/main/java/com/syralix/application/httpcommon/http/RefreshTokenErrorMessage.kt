/*
 * Log-message supplier that builds its text from the wrapped throwable's message each time it is
 * invoked.
 */
package com.syralix.application.httpcommon.http

/**
 *
 * @description 刷新 token 后重试请求出错时的日志信息
 */
class RefreshTokenErrorMessage(private val e: Throwable) : () -> String {
    override fun invoke(): String {
        return "refreshToken error: ${e.message}"
    }
}
