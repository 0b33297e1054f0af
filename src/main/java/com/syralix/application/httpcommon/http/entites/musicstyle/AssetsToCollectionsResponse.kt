/*
 * Carries a nullable userFavoritesId and channelIds, with a required Long updateTime.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

data class AssetsToCollectionsResponse(
    val userFavoritesId: String?,
    val updateTime: Long,
    val channelIds: List<String>?
)
