/*
 * Supplies log text holding the message of a failed call's exception.
 */
package com.syralix.application.httpcommon.http

internal class UpdateMusicStyleNameErrorLog(
    private val e: Throwable
) : () -> String {
    override fun invoke(): String {
        return "callApi: e = ${e.message}"
    }
}
