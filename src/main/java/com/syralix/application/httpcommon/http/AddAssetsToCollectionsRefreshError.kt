/*
 * Log text for a failed add-assets retry, quoting the exception message.
 */
package com.syralix.application.httpcommon.http

internal class AddAssetsToCollectionsRefreshError(
    private val e: Throwable
) : () -> String {
    override fun invoke(): String = "refreshToken error: ${e.message}"
}
