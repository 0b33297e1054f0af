/*
 * Holds the file link returned for a music style share request.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

data class MusicStyleShareLinkResponse(
    /** 文件链接 */
    val url: String?,
)
