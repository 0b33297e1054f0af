package com.syralix.application.httpcommon.http.entites

/**
 * 文件列表请求
 */
data class FileListRequest(
    val fileType: Int,
    val fileName:String?,
)
