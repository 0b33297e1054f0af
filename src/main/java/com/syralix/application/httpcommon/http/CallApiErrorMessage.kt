/*
 * Builds log text for a failed API call from the throwable's message.
 */
package com.syralix.application.httpcommon.http

internal class CallApiErrorMessage(
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String {
        return "callApi: e = ${e.message}"
    }
}
