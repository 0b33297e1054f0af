/*
 * Lazily builds the log text for a failed token refresh from the flag.
 */
package com.syralix.application.httpcommon.http

internal class RefreshTokenFailedMessage(private val ignoreAuthError: Boolean) : () -> String {
    override fun invoke(): String = "refreshToken failed whether not jump login = $ignoreAuthError"
}
