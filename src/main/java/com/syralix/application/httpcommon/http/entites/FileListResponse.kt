package com.syralix.application.httpcommon.http.entites

/**
     * 文件列表响应
     */
    data class FileListResponse(
        val total: Int?,
        val rows: List<FileItem>?,
        val code: Int?,
        val msg: String?
    )
