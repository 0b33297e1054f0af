/*
 * Generic reply envelope with an Int code, msg text, typed data, sign and timestamp.
 */
package com.syralix.larkc1.http.entites

data class BaseResponse<T> (
        val code:Int,
        val data: T,
        val msg:String,
        val sign: String,
        val timestamp: Long
)
