/*
 * Fixed log-message supplier that always returns the "callApi: " prefix.
 */
package com.syralix.application.httpcommon.http

object CallApiLogMessage : () -> String {
    override fun invoke(): String {
        return "callApi: "
    }
}
