/*
 * SMS verification code request that carries captcha result fields; the scene defaults to REGISTER
 * when none is passed.
 */
package com.syralix.account.repo.data.login

data class SmsVerifyCodeRequest(
    val phoneNum: String,
    val captchaId: String,
    val captchaLotNumber: String,
    val captchaOutput: String,
    val captchaPassToken: String,
    val captchaGenTime: String,
    val verifyCodeScene: String = "REGISTER"
)
