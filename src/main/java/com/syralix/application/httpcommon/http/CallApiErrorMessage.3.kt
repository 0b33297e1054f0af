package com.syralix.application.httpcommon.http

/**
 * Lazy log message; the text is built only when invoked.
 */
private class CallApiErrorMessage(
    private val e: Throwable
): () -> String {
    override fun invoke(): String = "callApi: e = ${e.message}"
}
