package com.syralix.application.httpcommon.http

/**
 * Lazy log message for retry errors, built only when invoked.
 */
private class RefreshTokenErrorMessage(
    private val e: Throwable
): () -> String {
    override fun invoke(): String = "refreshToken error: ${e.message}"
}
