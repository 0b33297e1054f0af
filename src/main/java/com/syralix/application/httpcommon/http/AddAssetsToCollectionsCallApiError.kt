/*
 * Log text for a failed first add-assets attempt, quoting the exception message.
 */
package com.syralix.application.httpcommon.http

internal class AddAssetsToCollectionsCallApiError(
    private val e: Throwable
) : () -> String {
    override fun invoke(): String = "callApi: e = ${e.message}"
}
