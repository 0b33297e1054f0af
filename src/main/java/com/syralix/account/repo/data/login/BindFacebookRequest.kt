/*
 * Request body for binding a Facebook account by its open id, which may be null.
 */
package com.syralix.account.repo.data.login

import com.google.gson.annotations.SerializedName

data class BindFacebookRequest(
    @SerializedName("fbOpenId")
    val fbOpenId: String?
)
