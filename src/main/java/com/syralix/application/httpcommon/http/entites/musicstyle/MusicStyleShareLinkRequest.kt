package com.syralix.application.httpcommon.http.entites.musicstyle

/**
 * fileType defaults to 6 and scenario to null, so a caller that names only assetId sends those
 * values.
 */
data class MusicStyleShareLinkRequest(
    val assetId: String,
    /** 文件类型(0-专辑专辑封面, 1-专辑数字专辑封面, 2-专辑任意尺寸比例封面, 3-歌单封面, 4-专辑动态封面, 6-封面声环效果) */
    val fileType: Int? = 6,
    /** 场景值 分享时不传，音乐风格分享AI壁纸派发时传 */
    val scenario: String? = null,
)
