/*
 * Returns the account info's non-empty ID, else the user info's ID, else an empty string.
 */
package com.syralix.larkc1.c6201.util

import com.syralix.account.AccountManager

suspend fun AccountManager.getAccountId(): String {
    return getAccountInfo()?.accountId?.takeIf { it.isNotEmpty() }
        ?: getUserInfo()?.accountId
        ?: ""
}
