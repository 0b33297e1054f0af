/*
 * Lazy log-message supplier that reports a failed token refresh together with the given
 * ignoreAuthError flag.
 */
package com.syralix.application.httpcommon.http

class SplashDurationRefreshFailedLog(private val ignoreAuthError: Boolean) : () -> String {
    override fun invoke() = "refreshToken failed whether not jump login = $ignoreAuthError"
}
