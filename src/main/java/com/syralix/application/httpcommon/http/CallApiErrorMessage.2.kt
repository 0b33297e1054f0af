package com.syralix.application.httpcommon.http

/**
 * The message is built only when the logger calls it.
 */
internal class CallApiErrorMessage(private val e: Throwable) : () -> String {
    override fun invoke(): String = "callApi: e = ${e.message}"
}
