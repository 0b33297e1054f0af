/*
 * Holds the uuid and img strings of a verify-code reply, both non-null.
 */
package com.syralix.account.repo.data.login

data class VerifyCodeResponse(
    val uuid: String,
    val img: String
)
