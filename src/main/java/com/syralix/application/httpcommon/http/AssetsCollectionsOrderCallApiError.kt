/*
 * Builds callApi log text from a throwable's message for the collections order call.
 */
package com.syralix.application.httpcommon.http

internal class AssetsCollectionsOrderCallApiError(
    private val e: Throwable
) : () -> String {
    override fun invoke(): String = "callApi: e = ${e.message}"
}
