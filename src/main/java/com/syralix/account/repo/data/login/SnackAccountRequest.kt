/*
 * Gson login request body with the keys authCode and appid; credentialsType defaults to 1 when it
 * is not given.
 */
package com.syralix.account.repo.data.login

import com.google.gson.annotations.SerializedName

data class SnackAccountRequest(
    /**
     * Taro.login 获得的code
     */
    @SerializedName("authCode")
    val authCode: String,
    /**
     * YOUR_APP_ID
     */
    @SerializedName("appid")
    val appid: String,
    /**
     * 固定传1
     */
    @SerializedName("credentialsType")
    val credentialsType: Int = 1

)
