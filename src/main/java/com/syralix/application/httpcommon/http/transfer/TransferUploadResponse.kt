/*
 * Pairs the originating upload request with the response status, message, body text and headers.
 */
package com.syralix.application.httpcommon.http.transfer

data class TransferUploadResponse(
        val request: TransferUploadRequest,
        val code: Int,
        val message: String?,
        val body: String,
        val headers: Map<String, String>
)
