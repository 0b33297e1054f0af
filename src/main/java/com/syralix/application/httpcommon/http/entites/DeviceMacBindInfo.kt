/*
 * Sealed interface grouping a request and a response shape; the response repeats both request
 * fields and adds deviceSn.
 */
package com.syralix.application.httpcommon.http.entites

import com.google.gson.annotations.SerializedName

sealed interface DeviceMacBindInfo {
    //请求体
    data class Request(
        @SerializedName("productModel")
        val productModel: String,
        @SerializedName("mac")
        val mac: String,
    ) : DeviceMacBindInfo

    //响应体
    data class Response(
        @SerializedName("productModel")
        val productModel: String,
        @SerializedName("mac")
        val mac: String,
        @SerializedName("deviceSn")
        val deviceSn: String,
    ) :
        DeviceMacBindInfo


}
