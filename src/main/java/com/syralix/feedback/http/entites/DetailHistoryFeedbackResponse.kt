/*
 * Holds the list of HistoryDetailBean items in a detail history response.
 */
package com.syralix.feedback.http.entites

data class DetailHistoryFeedbackResponse(
    val items: MutableList<HistoryDetailBean>
)
