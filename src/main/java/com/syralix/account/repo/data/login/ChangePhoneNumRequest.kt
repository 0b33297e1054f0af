/*
 * Gson request body pairing a new phone number and its SMS code with an account ticket.
 */
package com.syralix.account.repo.data.login

import com.google.gson.annotations.SerializedName

data class ChangePhoneNumRequest(
    @SerializedName("phoneNum")
    val phoneNum: String,

    @SerializedName("smsCode")
    val smsCode: String,

    @SerializedName("accountTicket")
    val accountTicket: String,
)
