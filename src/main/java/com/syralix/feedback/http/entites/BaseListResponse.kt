/*
 * Wraps code and message with a mutable, nullable list of T.
 */
package com.syralix.feedback.http.entites

data class BaseListResponse<T>(
    val code: Int,
    val data: MutableList<T>?,
    val msg: String,
)
