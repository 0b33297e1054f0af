/*
 * Generic file-service response envelope; msg, data and success are all nullable.
 */
package com.syralix.application.httpcommon.http.entites

data class BaseFileResponse<T>  (
    val code:Int,
    val msg:String?,
    val data:T?,
    val success:Boolean?

)
