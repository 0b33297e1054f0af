/*
 * Groups several DevExtInfo entries into one object holding a single list.
 */
package com.syralix.application.httpcommon.http.entites.device

data class DevExtInfoListRequest(
    val devExtInfos: List<DevExtInfo>
)
