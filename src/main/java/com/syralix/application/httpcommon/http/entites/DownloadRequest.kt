/*
 * Package code and version, plus an optional deviceSn that defaults to null.
 */
package com.syralix.application.httpcommon.http.entites

data class DownloadRequest(
    val deviceSn: String? = null,
    val packageCode: String,
    val versionValue: Int,
)
