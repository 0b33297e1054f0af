/*
 * Log text for a failed token refresh on the order call, showing ignoreAuthError.
 */
package com.syralix.application.httpcommon.http

internal class AssetsCollectionsOrderRefreshFailed(
    private val ignoreAuthError: Boolean
) : () -> String {
    override fun invoke(): String = "refreshToken failed whether not jump login = $ignoreAuthError"
}
