/*
 * Handles the outcome of a logout request for AccountManager2. On success it passes null to two
 * AccountManager2 accessors, clears the cached account, token, user id and user info in
 * AccountUtils, resets the message center and reports 200. Failures report the given code and
 * exceptions report 408, each through access$36400.
 */
package com.qiyukf;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.StatusCode;
import com.qiyukf.nimlib.sdk.auth.AuthService;
import com.qiyukf.unicorn.SessionManager;

class LogoutCallback implements RequestCallback {

    final AccountManager2 accountManager;

    LogoutCallback(AccountManager2 accountManager2) {
        accountManager = accountManager2;
    }

    @Override
    public void onSuccess(Object param) {
        // With isMixSDK set, the NIM logout and the UNLOGIN notice are skipped, but the local
        // caches below are still cleared.
        if (!SessionManager.getOptions().isMixSDK) {
            NIMClient.getService(AuthService.class).logout();
            LoginStatusNotifier.notifyStatus(StatusCode.UNLOGIN);
        }
        AccountManager2.access$42800(accountManager, null);
        AbsUnicornLog.i("AccountManager", "onForeignLogout status= UNLOGIN");
        AccountManager2.access$44500(accountManager, null);
        AccountUtils.setCachedAccount(null);
        AccountUtils.setCachedToken(null);
        AccountUtils.setCachedUserId(null);
        AccountUtils.setCachedUserInfo(null);
        // getMessageCenter may return null, in which case there is nothing to reset.
        if (SessionManager.getMessageCenter() != null) {
            SessionManager.getMessageCenter().reset();
        }
        // The success code is reported last, after every cache has been cleared.
        AccountManager2.access$36400(accountManager, 200);
    }

    @Override
    public void onFailed(int code) {
        AccountManager2.access$36400(accountManager, code);
        AbsUnicornLog.i("AccountManager", "logout is failed code= " + code);
    }

    @Override
    public void onException(Throwable exception) {
        // An exception carries no code of its own, so 408 is reported in its place.
        AccountManager2.access$36400(accountManager, 408);
        AbsUnicornLog.e("AccountManager", "logout is exception=", exception);
    }
}
