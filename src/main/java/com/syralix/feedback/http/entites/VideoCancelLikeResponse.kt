/*
 * Holds one video record as eighteen nullable properties, so any field may be missing; data class
 * equality compares all of them.
 */
package com.syralix.feedback.http.entites

/**
 * Numeric fields are typed Number, so callers must convert, for example with toInt(), before doing
 * arithmetic.
 */
data class VideoCancelLikeResponse(
    val id: Number?,
    val name: String?,
    val categoryNameCh: String?,
    val status: Number?,
    val orderNum: Number?,
    val categoryId: Number?,
    val iconOssId: Number?,
    val ossId: Number?,
    val description: String?,
    val totalViewsTimes: Number?,
    val totalThumbsUpTimes: Number?,
    val totalThumbsDownTimes: Number?,
    val fileUrl: String?,
    val iconUrl: String?,
    val fileName: String?,
    val iconName: String?,
    val thumbsStatus: Number?,
    val vNum: String?
)
