/*
 * Builds the log message lazily; the exception's message is read only when invoked.
 */
package com.syralix.application.httpcommon.http

class GetFileListCallApiError(
    private val e: Throwable
) : () -> String {
    override fun invoke(): String {
        return "callApi: e = ${e.message}"
    }
}
