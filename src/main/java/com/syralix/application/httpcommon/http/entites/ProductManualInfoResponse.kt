package com.syralix.application.httpcommon.http.entites

/**
 * Response payload for a product manual; every field except items is non-null, so a missing JSON
 * value is not defaulted here.
 */
data class ProductManualInfoResponse (
    val effectiveTime:String,// 生效时间
    val expireTime:String,// 失效时间
    val positionType:Int,// 生效位置
    val linkOpenMode:Int,// 跳转方式
    val terminalTypes:List<String>,// 投放终端
    val enablePv:Int,// Pv统计开关
    val enableUv:Int,// Uv统计开关
    val mediaId:String,// 产品Id
    val mediaName:String,// 产品名称

    val items:List<ProductManualInfoItems>
)
