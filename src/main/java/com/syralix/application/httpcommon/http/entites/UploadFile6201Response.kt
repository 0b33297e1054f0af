/*
 * Holds upload response fields; businessId has no default, so every construction must pass it.
 */
package com.syralix.application.httpcommon.http.entites

data class UploadFile6201Response(
    var businessId: String?,

    var businessName: String? = "",  //业务名称

    var dataId: String = "", // 业务数据id

    var updateTime: Long? = 0

)
