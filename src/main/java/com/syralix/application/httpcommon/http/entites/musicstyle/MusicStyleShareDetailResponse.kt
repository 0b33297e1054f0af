/*
 * Holds the details of one shared file and its sharer; fileType and exist must be given, and every
 * other field may be null.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

data class MusicStyleShareDetailResponse(
    val assetId:String?,
    val nickname: String?,
    val headIconUrl: String?,
    val fileName: String?,
    val fileExtension: String?,
    val filePath: String?,
    val shareName: String?,
    val coverPath: String?,
    val fileType: Int,
    val exist: Boolean,   //  true: 歌曲存在，false: 歌曲已删除
    val scenario: String? = null
)
