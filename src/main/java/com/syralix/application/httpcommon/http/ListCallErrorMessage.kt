/*
 * Builds list call-error log text from the throwable's message when invoked.
 */
package com.syralix.application.httpcommon.http

internal class ListCallErrorMessage(private val e: Throwable) : () -> String {
    override fun invoke(): String = "callApi: e = ${e.message}"
}
