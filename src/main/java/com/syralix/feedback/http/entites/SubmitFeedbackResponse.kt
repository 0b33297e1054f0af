package com.syralix.feedback.http.entites

//反馈提交结果响应
data class SubmitFeedbackResponse(
    val code: Int?,
    val msg: String?,
    val data: AddFeedbackData? = null
)
