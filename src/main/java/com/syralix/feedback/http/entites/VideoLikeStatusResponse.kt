/*
 * Pairs an id with a thumbs status, and either one may be null.
 */
package com.syralix.feedback.http.entites

data class VideoLikeStatusResponse(
    val id: Int?,    //视频id
    val thumbsStatus: Int? // 点赞状态
)
