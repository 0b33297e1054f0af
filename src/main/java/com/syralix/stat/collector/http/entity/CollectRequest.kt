package com.syralix.stat.collector.http.entity

/**
 *  Description: 采集请求参数
 */
data class CollectRequest<T>(
    val sign:String,
    val timestamp:Long,
    val body:T
)
