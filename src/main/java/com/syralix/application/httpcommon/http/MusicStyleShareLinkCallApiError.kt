/*
 * Lambda object that builds a callApi message from the wrapped throwable's message.
 */
package com.syralix.application.httpcommon.http

class MusicStyleShareLinkCallApiError(private val e: Throwable) : () -> String {
    override fun invoke(): String = "callApi: e = ${e.message}"

}
