/*
 * Serializes requests to turn mixed push on or off. submitTask queues each request under the
 * manager's monitor and posts a NextSwitchTask to a lazily created handler. runTask then acts on
 * runningTask. Offline and unsupported cases reply at once through replyTask. Disabling is handed
 * to an AsyncTask, and enabling starts push registration with a 30-second timeout. replyTask
 * answers the request context with a result code, clears runningTask and posts another
 * NextSwitchTask, so the next queued request can start.
 */
package com.qiyukf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.qiyukf.nimlib.sdk.StatusCode;
import com.qiyukf.nimlib.sdk.mixpush.MixPushConfig;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Semaphore;

class MixPushSwitchManager {
    private Handler handler;
    SwitchTask runningTask;
    Queue<SwitchTask> taskQueue = new LinkedList<>();
    /**
     * Holds the pending timeout posted by runTask's enable path; replyTask drops this reference.
     */
    Runnable timeoutRunnable = null;

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first accessed.
     */
    static class InstanceHolder {
        public static final MixPushSwitchManager INSTANCE = new MixPushSwitchManager();
    }

    class SwitchTask {
        final RequestContext callback;
        final boolean enable;

        public SwitchTask(boolean enable, RequestContext callback) {
            this.enable = enable;
            this.callback = callback;
        }
    }

    MixPushSwitchManager() {
    }

    void submitTask(boolean enable, RequestContext context) {
        synchronized (this) {
            this.taskQueue.offer(new SwitchTask(enable, context));
        }
        getHandler().post(new NextSwitchTask(this));
    }

    static void runTask(MixPushSwitchManager manager) {
        synchronized (manager) {
            // runningTask must be set before runTask is called; otherwise it only logs an error.
            if (manager.runningTask == null) {
                SdkLog.error("MixPushSwitchManager", "runTask but runningTask is null");
                return;
            }
            // Fails with code 1 only when the status is not logged in and the network is also
            // unavailable; either condition alone lets the switch proceed.
            if (LoginState.getStatus() != StatusCode.LOGINED && !NetworkUtil.isNetworkAvailable(com.qiyukf.nimlib.b.i())) {
                MixPushLog.error((manager.runningTask.enable ? "enable" : "disable") + " mix push failed, reason: offline");
                manager.replyTask(1);
                return;
            }
            // One-permit semaphore shared with whichever asynchronous task or callback is created
            // below.
            Semaphore semaphore = new Semaphore(1);
            int type = MixPushTypeUtil.getPushType();
            // Disabling posts no timeout; it runs on AsyncTask's executor with the cached token
            // for the current push type.
            if (!manager.runningTask.enable) {
                MixPushLog.info("disable mix push begin...");
                MixPushTokenInfo info = new MixPushTokenInfo(type, MixPushTokenCache.getToken(type), "");
                AsyncTask.execute(new DisableMixPushTask(manager, semaphore, info));
                return;
            }
            MixPushLog.info("enable mix push begin...");
            // The log treats type 0 as unsupported, which replies with code 2 before any timeout
            // is posted.
            if (type == 0) {
                MixPushLog.error("enable mix push failed, reason: unsupport");
                manager.replyTask(2);
                return;
            }
            EnableMixPushCallback callback = new EnableMixPushCallback(manager, semaphore);
            // Reply with a timeout if registration does not finish within 30 seconds
            manager.timeoutRunnable = new MixPushTimeoutTask(manager);
            manager.getHandler().postDelayed(manager.timeoutRunnable, 30000L);
            MixPushConfig config = com.qiyukf.nimlib.b.m().mixPushConfig;
            // A manually provided token takes precedence over the automatic type selection below.
            if (config != null && config.manualProvidePushToken) {
                MixPushRegistrar.registerManually(type, callback);
                return;
            }
            Context context = com.qiyukf.nimlib.b.i();
            // With auto-select, every available type is registered with the same callback and
            // semaphore.
            if (config != null && config.autoSelectPushType) {
                for (Integer num : MixPushTypeSelector.getAvailableTypes(context)) {
                    MixPushRegistrar.register(context, num.intValue(), callback);
                }
                return;
            }
            MixPushRegistrar.register(context, type, callback);
        }
    }

    /**
     * Synchronized on the same monitor as runTask's block, so a reply cannot interleave with a
     * task that is starting.
     */
    final synchronized void replyTask(int code) {
        if (this.runningTask == null) {
            SdkLog.error("MixPushSwitchManager", "replyTask but runningTask is null");
            return;
        }
        this.timeoutRunnable = null;
        if (this.runningTask.callback != null) {
            this.runningTask.callback.setResultCode(code).reply();
            MixPushLog.info((this.runningTask.enable ? "enable" : "disable") + " mix push end");
        } else {
            StringBuilder sb = new StringBuilder("runningTask with null: ");
            SwitchTask switchTask = this.runningTask;
            MixPushLog.error(sb.append(switchTask == null ? "null" : String.format("[%s, %s]", Boolean.valueOf(switchTask.enable), this.runningTask.callback)).toString());
        }
        this.runningTask = null;
        // Posting the next step after clearing runningTask lets any queued request start.
        getHandler().post(new NextSwitchTask(this));
    }

    final Handler getHandler() {
        if (this.handler == null) {
            this.handler = HandlerUtil.createHandler(com.qiyukf.nimlib.b.i());
        }
        return this.handler;
    }
}
