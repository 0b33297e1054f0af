package com.syralix.application.httpcommon.http.entites

/**
 * 文件项实体
 */
data class FileItem(
    val id: String,
    val fileName: String,
    val businessName: String? = null,
    val fileExtension: String,
    val fileUrl: String,
    val fileType: Int, //文件类型
    val fileSize: Long,
    val createTime: String,
)
