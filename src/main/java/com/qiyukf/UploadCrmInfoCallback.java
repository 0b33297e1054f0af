/*
 * Handles the result of the request that uploads user info and returns an AuthStatus. On success,
 * it may first cancel the manager's timeout and hand the status to the manager. It may then
 * migrate messages from the account mapped to the user id to the current account, store the
 * account mapping, user data and token, and post code 200. Failure and exception post an error
 * code on the main thread.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.unicorn.api.YSFUserInfo;

/**
 * 用户信息上传云信的回调
 */
class UploadCrmInfoCallback implements RequestCallback<AuthStatus> {
    /**
     * Shared manager whose timeout flag, handler, timeout task and result notification this
     * callback drives.
     */
    final AccountManager2 accountManager;
    final YSFUserInfo userInfo;

    UploadCrmInfoCallback(AccountManager2 accountManager, YSFUserInfo userInfo) {
        this.accountManager = accountManager;
        this.userInfo = userInfo;
    }

    @Override
    public void onSuccess(AuthStatus status) {
        // On an account mismatch, sets timeoutFlag and removes timeoutTask so the timeout cannot
        // fire, finishes the upload and passes the status to handleAuthResult; the steps below
        // still run afterwards.
        if (!status.getAuth().getAccount().equals(AccountUtils.getAccount())) {
            AbsUnicornLog.i("AccountManager", "uploadCrmInfo onSuccess account not equal");
            accountManager.timeoutFlag.set(true);
            accountManager.handler.removeCallbacks(accountManager.timeoutTask);
            AccountManager2.finishUploadCrmInfo(accountManager);
            accountManager.handleAuthResult(status, true);
        }

        AbsUnicornLog.i("AccountManager", "from Account:" + AccountUtils.getAccountByUserId(userInfo.userId));

        AbsUnicornLog.i("AccountManager", "to Account:" + AccountProvider.getAccount());

        // Migration needs no pending migration account, a non-empty user id, and two non-empty,
        // differing accounts; e.g. old "a1" and current "a2" moves messages from a1 to a2.
        if (TextUtils.isEmpty(accountManager.pendingMigrationAccount)) {
            if (!TextUtils.isEmpty(userInfo.userId)) {
                String oldAccount = AccountUtils.getAccountByUserId(userInfo.userId);
                if (!TextUtils.isEmpty(oldAccount) && !TextUtils.isEmpty(AccountProvider.getAccount())
                        && !oldAccount.equals(AccountProvider.getAccount())) {
                    AbsUnicornLog.i("AccountManager", "migrateMessages from:" + oldAccount
                            + " to:" + AccountProvider.getAccount());
                    NIMClient.getService(MsgService.class).migrateMessages(oldAccount,
                            AccountProvider.getAccount(), true);
                }
            }
        }

        // Runs after the migration check, which reads the user id's old account mapping first.
        AccountManager2.updateAccountInfo(accountManager, userInfo.userId, AccountProvider.getAccount());
        AccountUtils.setUserData(userInfo.data);
        String authToken = userInfo.authToken;
        // A null token leaves the stored token unchanged.
        if (authToken != null) {
            AccountUtils.setAuthToken(authToken);
        }
        MainThreadHandler.getInstance().post(() -> accountManager.notifyResult(200));
    }

    @Override
    public void onException(Throwable throwable) {
        // Exceptions are reported as the fixed code 1000.
        MainThreadHandler.getInstance().post(() -> accountManager.notifyResult(1000));
    }

    @Override
    public void onFailed(int errorCode) {
        // The failure code is forwarded unchanged on the main thread.
        MainThreadHandler.getInstance().post(() -> accountManager.notifyResult(errorCode));
    }
}
