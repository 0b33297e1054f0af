package com.syralix.account.repo.data.login

import com.google.gson.annotations.SerializedName

/**
 * 修改密码请求体
 *
 * @param accountTicket 修改必须凭借凭据
 * @param newPassword 修改后的新密码
 */
data class ChangePasswordRequest(
    val accountTicket: String,
    @SerializedName("newPwd")
    val newPassword: String
)
