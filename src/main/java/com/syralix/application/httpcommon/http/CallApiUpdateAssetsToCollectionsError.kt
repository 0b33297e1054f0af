/*
 * Supplies the log text for a failed call as a function value.
 */
package com.syralix.application.httpcommon.http

class CallApiUpdateAssetsToCollectionsError(private val e: Throwable) : () -> String {
    override fun invoke(): String {
        return "callApi: e = ${e.message}"
    }
}
