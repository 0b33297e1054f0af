/*
 * Builds a "callApi: e = ..." log message from a throwable's message.
 */
package com.syralix.application.httpcommon.http

class MusicStyleChannelTreeCallApiErrorLog(
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String {
        return "callApi: e = ${e.message}"
    }
}
