/*
 * Mutable record of one handled feedback entry; every field except the integer status-view code
 * may be null.
 */
package com.syralix.feedback.bean

data class DealFeedbackBean(
    var dealStatusView: Int,
    var dealProblem: TypeId?,
    var dealSuggestContent: String?,
    var connectionWay: String?,
    var sendPhoto: String?,
    var dealOrderNumber: String?,
    var dealTime: String?,
    var dealStatus: String?,
)
