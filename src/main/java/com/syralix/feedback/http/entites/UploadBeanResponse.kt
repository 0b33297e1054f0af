package com.syralix.feedback.http.entites

//文件上传响应
data class UploadBeanResponse(
    val code: Int,
    val data: String? = null,
    val msg: String,
    val success: Boolean?
)
