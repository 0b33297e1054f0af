package com.syralix.stat.collector.http.entity

/**
 *  Description: 用于包装获取AES密钥的网络请求体信息
 */
data class AesKeyRequestBody(val code:Int,
                             val msg:String?,
                             val data:String,
                             val success:Boolean)
