/*
 * Adds GsonUtils-based JSON conversion to the BaseResponse type from the account repo data
 * package.
 */
@file:JvmName("BaseResponseKt")

package com.syralix.application.httpcommon.http.entites

import com.blankj.utilcode.util.GsonUtils

 fun <T> com.syralix.account.repo.data.BaseResponse<T>.toJsonString(): String {
    return GsonUtils.toJson(this)
}
fun <T> com.syralix.account.repo.data.BaseResponse<T>.toString():String{
    return GsonUtils.toJson(this)
}
