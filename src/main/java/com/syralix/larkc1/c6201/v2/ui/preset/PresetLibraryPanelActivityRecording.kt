/*
 * Two suspend wrappers: one runs the sync coordinator's login check with false, the other returns
 * the account id.
 */
package com.syralix.larkc1.c6201.v2.ui.preset

import com.syralix.account.AccountManager
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.util.getAccountId

internal suspend fun checkLoginSilently() = PresetSyncCoordinator.checkAndRefreshLogin(false)

internal suspend fun currentAccountId() = AccountManager.getAccountId()
