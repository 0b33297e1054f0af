/*
 * Gson request body for a password reset: phone number, email and both codes are optional and
 * default to null, so only the new password must be given.
 */
package com.syralix.account.repo.data.login

import com.google.gson.annotations.SerializedName

data class ResetPasswordRequest(
    /**
     * 注册的手机号
     */
    @SerializedName("phoneNum")
    val phoneNum: String? = null,

    /**
     * 注册的邮箱账号
     */
    @SerializedName("email")
    val email: String? = null,

    /**
     * 验证码
     */
    @SerializedName("verifyCode")
    val verifyCode: String? = null,

    /**
     *  短信验证码
     */
    @SerializedName("smsCode")
    val smsCode: String? = null,

    /**
     * 新密码
     */
    @SerializedName("password")
    val password: String,

    )
