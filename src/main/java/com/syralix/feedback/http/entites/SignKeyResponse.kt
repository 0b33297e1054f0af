package com.syralix.feedback.http.entites

/**
 * 签名数据响应实体
 */
data class SignKeyResponse(
    val code: Long,
    val data: String
)
