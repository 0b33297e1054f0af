package com.syralix.stat.collector.http.entity

/**
 *  Description: 采集配置返回体和上报返回体，统一由此接收
 *  @param data T 比较灵活，在采集上报中为String，在采集配置中为ArrayList<ConfigElement>
 */
data class CollectResponse<T>(val code:Int?,
                              val msg:String?,
                              val data:T,
                              val sign:String?,
                              val timestamp:Long,
                              val success:Boolean)
