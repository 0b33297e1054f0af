/*
 * Builds log text for a failed list token refresh, including the ignoreAuthError flag.
 */
package com.syralix.application.httpcommon.http

internal class ListRefreshFailedMessage(private val ignoreAuthError: Boolean) : () -> String {
    override fun invoke(): String = "refreshToken failed whether not jump login = $ignoreAuthError"
}
