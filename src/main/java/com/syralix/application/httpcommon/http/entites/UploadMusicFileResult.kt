/*
 * Pairs a nullable UploadFile6201Response with a code and msg that both default to null.
 */
package com.syralix.application.httpcommon.http.entites

data class UploadMusicFileResult(
    val response: UploadFile6201Response?,
    val code: Int? = null,
    val msg:String? = null
)
