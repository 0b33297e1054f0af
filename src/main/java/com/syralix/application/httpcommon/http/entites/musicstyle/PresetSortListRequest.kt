package com.syralix.application.httpcommon.http.entites.musicstyle

import com.syralix.application.httpcommon.http.entites.PresetSortItem

/**
 * @param scenario 场景标识
 */
data class PresetSortListRequest(
    val sortList: List<PresetSortItem>?,
    val scenario: String? = null
)
