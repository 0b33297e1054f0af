package com.syralix.application.httpcommon.http.entites.musicstyle

/**
 * Asks for the detail of one of the account's own presets by its id.
 */
data class MusicCustomAssetsDetailRequest(
    val id: String
)
