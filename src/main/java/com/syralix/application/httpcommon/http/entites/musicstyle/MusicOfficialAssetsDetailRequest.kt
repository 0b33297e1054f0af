/*
 * Carries the channel codes and asset id that identify one official asset.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

data class MusicOfficialAssetsDetailRequest(
    val channelCodes: List<String>?,
    val assetId: String?
)
