/*
 * Request body for binding WeChat with an auth code and an app id.
 */
package com.syralix.account.repo.data.login

import com.google.gson.annotations.SerializedName

data class BindWeChatRequest(
    @SerializedName("authCode")
    val authCode: String,
    @SerializedName("appid")
    val appid: String
)
