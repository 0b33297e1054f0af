/*
 * Refresh request with snake_case JSON keys; grantType defaults to refresh_token, so callers
 * supply only appId and refreshToken.
 */
package com.syralix.account.repo.data.login

import com.google.gson.annotations.SerializedName

data class WechatRefreshTokenRequest(
    @SerializedName("appid")
    val appId: String,
    @SerializedName("grant_type")
    val grantType: String = "refresh_token",
    @SerializedName("refresh_token")
    val refreshToken: String
)
