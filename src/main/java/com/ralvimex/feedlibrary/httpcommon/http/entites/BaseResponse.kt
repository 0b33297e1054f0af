/*
 * Generic response envelope holding a code, a typed data payload, a message, a sign and a
 * timestamp.
 */
package com.ralvimex.feedlibrary.httpcommon.http.entites

data class BaseResponse<T>(
    val code: Int,
    val data: T,
    val msg: String,
    val sign: String,
    val timestamp: Long
)
