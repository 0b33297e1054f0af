/*
 * Suspending extension that returns the current account id through the account manager's
 * getAccountId helper.
 */
package com.syralix.larkc1.c6201.ui.home

import com.syralix.account.AccountManager
import com.syralix.larkc1.c6201.util.getAccountId

internal suspend fun HLDeviceVolTrack6201Activity.fetchAccountId(): String {
    return AccountManager.getAccountId()
}
