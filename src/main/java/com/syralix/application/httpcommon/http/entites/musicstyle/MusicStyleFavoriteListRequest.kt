/*
 * Carries a paged list query (page 1, ten per page by default) and turns itself into a JSON string
 * with Gson.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

import com.google.gson.Gson
import com.google.gson.GsonBuilder

data class MusicStyleFavoriteListRequest(
    val businessType: Int = 1,
    val sourceType: Int? = 1,
    val includeAll: Boolean? = true,
    val channelId: String? = null,
    val pageNum: Int? = 1,
    val pageSize: Int? = 10
) {
    fun toJsonString(): String {
        // Default Gson leaves out null fields such as channelId.
        val gson: Gson = GsonBuilder().create()
        return gson.toJson(this)
    }
}
