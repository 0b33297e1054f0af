/*
 * Request body for binding a Google account with a token, which may be null.
 */
package com.syralix.account.repo.data.login

import com.google.gson.annotations.SerializedName

data class BindGoogleRequest(
    @SerializedName("token")
    val token: String?
)
