/*
 * Generic response carrying code, message and data T, plus sign and timestamp.
 */
package com.syralix.feedback.http.entites

data class BaseResponse<T>(
    val code: Int,
    val data: T,
    val msg: String,
    val sign: String,
    val timestamp: Long,
)
