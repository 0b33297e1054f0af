/*
 * Carries only the numeric code from a failed captcha check.
 */
package com.syralix.account.repo.data.login

data class CaptchaFailureResponse(
    val code: Int
)
