/*
 * Upload settings where only host and requestId are non-null; other fields may be null.
 */
package com.syralix.application.httpcommon.http.entites

data class UploadConfigResponse(
    val accessid: String?,
    val policy: String?,
    val signature: String?,
    val dir: String?,
    val host: String,
    val expire: String?,
    val callback: String?,
    val requestId: String,
)
