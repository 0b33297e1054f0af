package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.account.AccountManager
import kotlinx.coroutines.CoroutineScope

// Starts the account login and hands every emitted result to the collector bound to the scope.
suspend fun loginFlow(
    scope: CoroutineScope,
) {
    // Suspends until the login flow completes, so the caller's coroutine stays busy for the whole
    // login.
    AccountManager.login().collect(loginCollector(scope))
}
