/*
 * Maps the snake_case captcha verification fields to Kotlin names through Gson annotations, and
 * isOffline falls back to false when a Kotlin caller leaves it out.
 */
package com.syralix.account.repo.data.login

import com.google.gson.annotations.SerializedName

data class CaptchaSuccessResponse(
    @SerializedName("captcha_id")
    val captchaId: String,
    @SerializedName("lot_number")
    val captchaLotNumber: String,
    @SerializedName("captcha_output")
    val captchaOutput: String,
    @SerializedName("pass_token")
    val captchaPassToken: String,
    @SerializedName("gen_time")
    val captchaGenTime: String,
    @SerializedName("isOffline")
    val isOffline: Boolean = false
)
