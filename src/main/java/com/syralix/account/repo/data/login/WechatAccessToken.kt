/*
 * Maps a snake_case JSON token reply onto camelCase fields; SerializedName keeps the JSON keys
 * fixed even if the properties are renamed.
 */
package com.syralix.account.repo.data.login

import com.google.gson.annotations.SerializedName

data class WechatAccessToken(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("expires_in")
    val expiresIn: Int,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("openid")
    val openid: String,
    @SerializedName("scope")
    val scope: String,
    @SerializedName("unionid")
    val unionId: String
)
