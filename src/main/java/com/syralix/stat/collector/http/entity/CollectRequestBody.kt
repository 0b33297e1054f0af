package com.syralix.stat.collector.http.entity

/**
 *  Description: 采集上报请求体
 */
data class CollectRequestBody(val dataType:Int,
                              val array:Boolean,
                              val dataContent:String)
