/*
 * Pairs a list of HistoryFeedBean rows with total, code and msg, all nullable.
 */
package com.syralix.feedback.http.entites

data class HistoryFeedbackBean(
    val total: Int?,
    val rows: List<HistoryFeedBean>?,
    val code:Int?,
    val msg:String?
)
