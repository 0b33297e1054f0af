/*
 * Records a failed transfer's URL and message, with optional status code and cause.
 */
package com.syralix.application.httpcommon.http.transfer

data class TransferError(
        val requestUrl: String,
        val message: String,
        val code: Int? = null,
        val cause: Throwable? = null
)
