/*
 * Request payload for renaming an asset; both fields may be null.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

data class UpdateMusicStyleNameRequest(
    val assetName: String?,
    val id: String?
)
