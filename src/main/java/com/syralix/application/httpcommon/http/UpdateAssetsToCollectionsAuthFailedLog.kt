/*
 * Supplies, as a function, the log text for a failed token refresh, including ignoreAuthError.
 */
package com.syralix.application.httpcommon.http

internal class UpdateAssetsToCollectionsAuthFailedLog(private val ignoreAuthError: Boolean) : () -> String {
    override fun invoke(): String {
        return "refreshToken failed whether not jump login = $ignoreAuthError"
    }
}
