package com.syralix.application.httpcommon.http.entites.musicstyle

import com.syralix.application.httpcommon.http.entites.PresetSortItem

/**
 * 查询排序列表返回数据
 */
data class PresetSortListResponse(
    val sortList: List<PresetSortItem>? = null
)
