package com.syralix.stat.collector.http.entity

/**
 *  Description: 采集配置网络请求体
 */
data class CollectConfigRequest(
    val timestamp:Long,
    val sign:String,
    val dataContent:String
)
