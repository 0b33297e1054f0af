/*
 * Download request payload. deviceSn defaults to null, so callers may leave it out.
 */
package com.ralvimex.feedlibrary.httpcommon.http.entites

data class DownloadRequest(
    val deviceSn: String? = null,
    val packageCode: String,
    val versionValue: Int
)
