/*
 * Returns the current account's ID by asking the account manager on each call.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import com.syralix.account.AccountManager
import com.syralix.larkc1.c6201.util.getAccountId

internal class AccountIdProvider : suspend () -> String {
    override suspend fun invoke(): String = AccountManager.getAccountId()
}
