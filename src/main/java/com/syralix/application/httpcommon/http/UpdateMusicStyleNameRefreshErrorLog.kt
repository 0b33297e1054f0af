/*
 * Supplies log text with the exception message from a failed post-refresh retry.
 */
package com.syralix.application.httpcommon.http

internal class UpdateMusicStyleNameRefreshErrorLog(
    private val e: Throwable
) : () -> String {
    override fun invoke(): String {
        return "refreshToken error: ${e.message}"
    }
}
