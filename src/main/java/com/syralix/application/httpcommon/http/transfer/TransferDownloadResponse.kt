/*
 * Download result pairing the original request with the resulting file, content length and
 * headers.
 */
package com.syralix.application.httpcommon.http.transfer

import java.io.File

data class TransferDownloadResponse(
    val request: TransferDownloadRequest,
    val file: File,
    val contentLength: Long,
    val headers: Map<String, String>
)
