package com.syralix.application.httpcommon.http.entites

/**
 * Names the upload kind and which business fields describe the uploaded file.
 */
data class AssociateFileRequest(
    //请求ID
    val requestId:String,
    //基础类型
    //用户头像：userHeadPortrait
    //文件：baseFile
    val uploadType:String,
    //业务系统ID
    //如果为用户头像 用设备型号
    val businessId:String?,

    //业务系统名称
    //如果为用户头像 用设备名称
    val businessName:String?,
    //业务数据ID
    //如果为用户头像 用uid
    val dataId:String?,

    val scenario: String? = null

)
