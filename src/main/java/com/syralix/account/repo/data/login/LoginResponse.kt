/*
 * Login result holding a data type and an account token.
 */
package com.syralix.account.repo.data.login

data class LoginResponse(
    val dataType: Int,
    val result: AccountToken
) {
    companion object {
        /**
         * Shared fallback with dataType 0 and a token of blank and zero values.
         */
        val EMPTY_RESPONSE = LoginResponse(
            0, AccountToken("", 0L, "", "")
        )
    }
}
