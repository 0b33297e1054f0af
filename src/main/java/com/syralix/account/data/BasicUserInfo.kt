/*
 * Gson-mapped profile fields, all nullable; the JSON key nickName fills nickname.
 */
package com.syralix.account.data

import com.google.gson.annotations.SerializedName

data class BasicUserInfo(
    @SerializedName("gender") var gender: Int?,
    @SerializedName("nickName") var nickname: String?,
    @SerializedName("birthday") var birthday: String?,
) {
}
