/*
 * Rename result holding the asset id, update time and business name, all nullable.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

data class UpdateMusicStyleNameResponse(
    val assetId: String?,
    val updateTime: Long?,
    val businessName: String?
)
