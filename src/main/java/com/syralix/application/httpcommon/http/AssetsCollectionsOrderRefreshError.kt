/*
 * Log text for a failed order retry, quoting the throwable's message.
 */
package com.syralix.application.httpcommon.http

internal class AssetsCollectionsOrderRefreshError(
    private val e: Throwable
) : () -> String {
    override fun invoke(): String = "refreshToken error: ${e.message}"
}
