/*
 * Data holder for one like record; every field is nullable, so callers must handle absent values.
 */
package com.syralix.feedback.http.entites

data class LikeStatusResponse(
    val id: Long?,
    val userId: Int?,
    val bizId: String?,
    val bizType: String?,
    val likeAction: Int?,
    val createTime: String?,
    val updateTime: String?,
    val createBy: String?,
    val updateBy: String?
)
