/*
 * Download parameters: destination, endpoint, headers and an optional temp file.
 */
package com.syralix.application.httpcommon.http.transfer

import java.io.File

data class TransferDownloadRequest(
    val outputFile: File,
    val url: String = TransferDefaults.DEFAULT_DOWNLOAD_URL,
    val headers: Map<String, String> = emptyMap(),
    val tempFile: File? = null
) {
    /**
     * A blank url such as " " resolves to the default download address.
     */
    val resolvedUrl: String
        get() = url.ifBlank { TransferDefaults.DEFAULT_DOWNLOAD_URL }
}
