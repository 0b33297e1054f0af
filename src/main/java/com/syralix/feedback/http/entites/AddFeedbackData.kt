/*
 * Holds an optional ticket number, null when the constructor omits it.
 */
package com.syralix.feedback.http.entites

data class AddFeedbackData(
    val feedbackTicketNo: String? = null
)
