/*
 * Search query with default page size 10 and page 1; pageSize comes before pageNum in positional
 * calls.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

data class MusicStyleSearchCollectionRequest(
    val channelCodes: List<String>,
    val searchValue: String,
    val pageSize: Number = 10,
    val pageNum: Number = 1
)
