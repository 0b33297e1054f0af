/*
 * Carries asset ID and code; favorites defaults false, scenario null.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

data class MusicStyleShareSaveMyRequest(
    val assetId: String,
    val code: String,
    val addFavorites: Boolean = false,
    val scenario: String? = null,
)
