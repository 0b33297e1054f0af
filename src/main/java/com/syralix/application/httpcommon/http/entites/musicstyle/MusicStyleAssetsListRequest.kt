/*
 * Holds a paged asset list query and serializes it to JSON itself.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

import com.google.gson.GsonBuilder

data class MusicStyleAssetsListRequest(
    val channelCode: String,
    val channelId: String?=null,
    val includeAllAssets: Boolean=false,
    val pageNum: Int=1,
    val pageSize: Int=20
) {
    fun toJsonString(): String {
        // Default Gson leaves out null fields, so MusicStyleAssetsListRequest("x") gives
        // channelCode, includeAllAssets false, pageNum 1, pageSize 20.
        val gson=GsonBuilder().create()
        return gson.toJson(this)
    }
}
