/*
 * Bind status as a sealed hierarchy; Idle is a plain class, so test it with is, not equality.
 */
package com.syralix.account.enums

sealed class SnackBindStatus {
    class Idle : SnackBindStatus()
    class Bind(val type: AccountType = AccountType.VERIFY_CODE) : SnackBindStatus()
    class Complete(val code: Int, val data: Any? = null) : SnackBindStatus()
}
