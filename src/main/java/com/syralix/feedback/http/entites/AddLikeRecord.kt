/*
 * Like action by one user on a bizId and bizType, all nullable.
 */
package com.syralix.feedback.http.entites

data class AddLikeRecord(
    val userId: Int?,
    val bizId: String?,
    val bizType:String?,
    val likeAction: Int?
)
