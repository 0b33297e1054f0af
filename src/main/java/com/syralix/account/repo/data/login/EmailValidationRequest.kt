/*
 * Verification code request whose scene defaults to "VALIDATION_ACCOUNT" when omitted.
 */
package com.syralix.account.repo.data.login

data class EmailValidationRequest(
    val verifyCode: String,
    val verifyCodeScene: String = "VALIDATION_ACCOUNT",
)
