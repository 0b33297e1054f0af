/*
 * The asset id and channel codes are nullable, and sourceType defaults to SourceType.OFFICIAL.type
 * only when omitted.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

data class AssetsToCollectionsRequest(
    val assetId: String?,
    val sourceType: Int? = SourceType.OFFICIAL.type,
    val channelCodes: List<String>?
)
