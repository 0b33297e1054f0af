/*
 * Carries the two required paging numbers plus a processedStatus that may be null.
 */
package com.syralix.feedback.http.entites

data class HistoryFeedbackRequest(
    val pageSize: Int,
    val pageNum: Int,
    val processedStatus: Int?,
)
