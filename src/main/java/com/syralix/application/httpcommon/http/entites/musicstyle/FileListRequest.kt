/*
 * Paging request with pageNum and pageSize required; fileType defaults to 6, scenario to null and
 * insertPreset to false.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

data class FileListRequest(
    val pageNum: Int,
    val pageSize: Int,
    val fileType: Int = 6,//默认文件类型为6
    val scenario: String? = null,
    val insertPreset: Boolean = false
)
