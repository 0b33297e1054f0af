/*
 * Login status states matched with is checks; unlike the bind status, Complete here must be given
 * its data explicitly.
 */
package com.syralix.account.enums

sealed class SnackLoginStatus {
    class Idle : SnackLoginStatus()
    class Login(val type: AccountType = AccountType.VERIFY_CODE) : SnackLoginStatus()
    class Complete(val code: Int, val data: Any?) : SnackLoginStatus()
}
