/*
 * Requests an email verification code for a given address and scene.
 */
package com.syralix.account.repo.data.login

data class EmailVerifyCodeRequest(
    val email: String,
    val scene: String,
)
