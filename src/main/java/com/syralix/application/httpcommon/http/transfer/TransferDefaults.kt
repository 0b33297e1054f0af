/*
 * Fallback endpoint addresses for transfer requests.
 */
package com.syralix.application.httpcommon.http.transfer

object TransferDefaults {
    const val DEFAULT_UPLOAD_URL = "https://example.com/api/upload"
    const val DEFAULT_DOWNLOAD_URL = "https://example.com/api/download/file"
}
