package com.syralix.application.httpcommon.http.entites.musicstyle

//userFavoritesIds 删除或排序合集 id
data class DeleteOrSortRemoteCollections(
    val userFavoritesIds: List<String>?
)
