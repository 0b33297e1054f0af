/*
 * Generic wrapper pairing code, message and data T with a nullable total.
 */
package com.syralix.feedback.http.entites

data class BaseHistoryResponse<T>(
    val total: Int?,
    val code: Int,
    val data: T,
    val msg: String,
)
