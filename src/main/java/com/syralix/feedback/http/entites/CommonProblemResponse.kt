package com.syralix.feedback.http.entites

/**
 * 常见问题
 */
data class CommonProblemResponse(
    val id: String?,
    val problemContent: String?
)
