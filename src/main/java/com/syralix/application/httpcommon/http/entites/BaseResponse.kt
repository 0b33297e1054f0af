/*
 * Generic response envelope; Gson maps each field by the key named in its SerializedName
 * annotation.
 */
package com.syralix.application.httpcommon.http.entites

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val data: T,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("sign")
    val sign: String,
    @SerializedName("timestamp")
    val timestamp: Long)
{

    /**
     * 优化判断
     */
    fun isSuccess():Boolean{
        // Only code 200 counts as success; any other code, including other 2xx values, does not.
        return code == 200
    }
    override fun toString():String{
       // Prints the whole response as JSON, including data, sign and timestamp.
       return GsonUtils.toJson(this)
    }

}
