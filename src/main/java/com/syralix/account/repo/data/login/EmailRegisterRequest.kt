/*
 * Email, password and verification code sent for email registration.
 */
package com.syralix.account.repo.data.login

data class EmailRegisterRequest(
    val email: String,
    val password: String,
    val verifyCode: String
)
