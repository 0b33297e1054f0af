/*
 * Gives the failed-refresh log text, with ignoreAuthError, for the music style name update.
 */
package com.syralix.application.httpcommon.http

internal class UpdateMusicStyleNameAuthFailedLog(private val ignoreAuthError: Boolean) : () -> String {
    override fun invoke(): String {
        return "refreshToken failed whether not jump login = $ignoreAuthError"
    }
}
