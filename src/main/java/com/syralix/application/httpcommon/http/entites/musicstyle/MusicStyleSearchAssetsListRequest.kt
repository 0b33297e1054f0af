/*
 * Searches the given channel codes for a text value, starting at page 1 with ten per page by
 * default.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

data class MusicStyleSearchAssetsListRequest(
    val channelCodes: List<String>,
    val searchValue: String,
    val pageNum: Number = 1,
    val pageSize: Number = 10
)
