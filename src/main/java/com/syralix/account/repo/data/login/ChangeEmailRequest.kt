/*
 * Request body carrying a new email, its verification code and an account ticket, with Gson JSON
 * keys.
 */
package com.syralix.account.repo.data.login

import com.google.gson.annotations.SerializedName

data class ChangeEmailRequest(
    /**
     * 账号新邮箱
     */
    @SerializedName("email")
    val email: String,

    @SerializedName("verifyCode")
    val verifyCode: String,

    @SerializedName("accountTicket")
    val accountTicket: String,
)
