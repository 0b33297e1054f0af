/*
 * Carries code and state, with SerializedName pinning the JSON keys to these exact names.
 */
package com.syralix.account.repo.data.login

import com.google.gson.annotations.SerializedName

data class WechatAccessRequest(
    @SerializedName("code")
    val code: String,
    @SerializedName("state")
    val state: String
)
