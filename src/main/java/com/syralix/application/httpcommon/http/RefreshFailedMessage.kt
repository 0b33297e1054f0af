/*
 * Builds log text for a failed token refresh, including the ignoreAuthError flag.
 */
package com.syralix.application.httpcommon.http

internal class RefreshFailedMessage(
    private val ignoreAuthError: Boolean,
) : () -> String {
    override fun invoke(): String {
        return "refreshToken failed whether not jump login = $ignoreAuthError"
    }
}
