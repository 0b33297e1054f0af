/*
 * Describes one manual entry with nullable id, order, view and thumbs counters and content fields;
 * only imgFile must be non-null.
 */
package com.syralix.feedback.http.entites

data class ProductManualListItem(
    val id: Int?,
    val name: String?,
    val orderNum: Int?,
    val totalViewsTimes: Int?,
    val totalThumbsUpTimes: Int?,
    val totalThumbsDownTimes: Int?,
    val thumbsStatus: Int?,
    val contentUrl: String?,
    val contentType: Int?,
    val sourceContent: String?,
    val targetContent: String?,
    val imgFile: String
)
