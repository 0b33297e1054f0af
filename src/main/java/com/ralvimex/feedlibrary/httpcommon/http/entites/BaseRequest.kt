/*
 * Generic request envelope that wraps a typed body with a sign string and a timestamp.
 */
package com.ralvimex.feedlibrary.httpcommon.http.entites

data class BaseRequest<T>(
    val sign: String,
    val timestamp: Long,
    val body: T
)
