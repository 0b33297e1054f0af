/*
 * Registration result, shaped like LoginResponse.
 */
package com.syralix.account.repo.data.login

data class RegisterResponse(
    val dataType: Int,
    val result: AccountToken
) {
    companion object {
        /**
         * Shared fallback with dataType 0 and a token of blank and zero values.
         */
        val EMPTY_REGISTER_RESPONSE = RegisterResponse(
            0, AccountToken("", 0L, "", "")
        )
    }
}
