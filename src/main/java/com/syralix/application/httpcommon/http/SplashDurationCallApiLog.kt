/*
 * Lazy log-message supplier that formats the given throwable's message.
 */
package com.syralix.application.httpcommon.http

class SplashDurationCallApiLog(private val e: Throwable) : () -> String {
    override fun invoke() = "callApi: e = ${e.message}"
}
