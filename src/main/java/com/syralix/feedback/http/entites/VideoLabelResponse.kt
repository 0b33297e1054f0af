/*
 * Holds one label entry: an id, two name fields and an order number, all nullable.
 */
package com.syralix.feedback.http.entites

data class VideoLabelResponse(
    val id: Int?,
    val categoryNameCh: String?,
    val categoryNameEn: String?,
    val orderNum: Int?
)
