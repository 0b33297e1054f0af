package com.syralix.larkc1.c6201.ui.preset.coordinator

import com.blankj.utilcode.util.ActivityUtils
import com.syralix.account.AccountManager
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import kotlinx.coroutines.flow.first

/** How a failed login during a preset save is handled; the save paths use the default only. */
enum class LoginErrorHandlerMode {
    Default
}

/**
 * Returns true when the account is active, or once the login page it opens reports success;
 * [loginThen] runs after a success.
 */
suspend fun AccountManager.executeLoginIfNeeded(
    loginErrorHandler: LoginErrorHandlerMode,
    showLoginFailureHint: Boolean,
    loginThen: (() -> Unit)?
): Boolean {
    if (PresetSyncCoordinator.checkAndRefreshLogin(false)) {
        loginThen?.invoke()
        return true
    }
    return executeLogin(loginErrorHandler, showLoginFailureHint, loginThen)
}

/**
 * Opens the login page and waits for its result. A signed-in account is answered at once: login()
 * reports it before its flow is collected, and that report is lost.
 */
suspend fun AccountManager.executeLogin(
    loginErrorHandler: LoginErrorHandlerMode,
    showLoginFailureHint: Boolean,
    loginThen: (() -> Unit)?
): Boolean {
    if (isAccountActive()) {
        loginThen?.invoke()
        return true
    }
    val result = login(ActivityUtils.getTopActivity()).first()
    if (result.success) {
        loginThen?.invoke()
    } else if (showLoginFailureHint && result.message.isNotBlank()) {
        AcToastUtils.showShortToast(result.message)
    }
    return result.success
}
