/*
 * Response with nullable code and message; data defaults to null.
 */
package com.syralix.feedback.http.entites

data class AddFeedbackResponse(
    val code:Int?,
    val msg:String?,
    val data:String? = null
)
