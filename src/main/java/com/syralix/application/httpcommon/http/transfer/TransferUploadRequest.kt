/*
 * Describes a multipart file upload: target URL, field and file names, MIME type, extra form
 * fields and headers.
 */
package com.syralix.application.httpcommon.http.transfer

import java.io.File

data class TransferUploadRequest(
        val file: File,
        val url: String = "https://example.com/api/upload",
        val fileFieldName: String = "file",
        val fileName: String = file.name,
        val mimeType: String = "application/octet-stream",
        val formFields: Map<String, String> = emptyMap(),
        val headers: Map<String, String> = emptyMap()
) {
    /**
     * A blank url falls back to the same default endpoint.
     */
    fun getResolvedUrl(): String = url.ifBlank { "https://example.com/api/upload" }
}
