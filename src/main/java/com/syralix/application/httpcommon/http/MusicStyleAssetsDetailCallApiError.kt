/*
 * Gives a lazy log message lambda built from the throwable's message.
 */
package com.syralix.application.httpcommon.http

internal inline val Throwable.callApiError: () -> String
    get() = {
        "callApi: e = $message"
    }
