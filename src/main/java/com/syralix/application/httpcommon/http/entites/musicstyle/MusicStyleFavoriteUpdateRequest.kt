/*
 * Wraps the list of user favorite IDs sent in one update.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

data class MusicStyleFavoriteUpdateRequest(val userFavoritesIds: List<String>)
