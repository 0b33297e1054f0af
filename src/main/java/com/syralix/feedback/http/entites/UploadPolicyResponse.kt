package com.syralix.feedback.http.entites

//上传策略
data class UploadPolicyResponse(
    val accessid: String?,
    val policy: String?,
    val signature: String?,
    val dir: String?,
    val host: String?,
    val expire: String?,
    val callback: String?,
    val requestId: String? // 请求唯一标识
)
