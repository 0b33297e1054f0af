/*
 * Sealed pair: a three-field request and an empty response.
 */
package com.syralix.application.httpcommon.http.entites

import com.google.gson.annotations.SerializedName

/**
 * Response has no fields and, as a plain class, compares by identity.
 */
sealed interface DeviceMacReport {
    data class Request(
        @SerializedName("productModel")
        val productModel: String,
        @SerializedName("mac")
        val mac: String,
        @SerializedName("deviceSn")
        val deviceSn: String
    ) : DeviceMacReport

    //返回的空data
    class Response : DeviceMacReport
}
