package com.syralix.application.httpcommon.http.entites

/**
 * Preset sort item.
 */
data class PresetSortItem(
    val businessId: String,
    val sort: Int
)
