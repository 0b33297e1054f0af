/*
 * Wakes the UI process from a non-main process by sending a broadcast to ResponseReceiver and
 * starting ResponseService, all behind a rate limiter. Each allowed call also stores the passed
 * value in a queue of 30. Once five minutes have passed since the first stored value, a full queue
 * whose values never decrease leads the process to kill itself, provided ServiceManager2 grants
 * it. reset clears the window and the queue so counting starts over.
 */
package com.qiyukf;

import android.content.Context;
import android.content.Intent;

import com.qiyukf.nimlib.SdkEnv;
import com.qiyukf.nimlib.service.ResponseReceiver;
import com.qiyukf.nimlib.service.ResponseService;

import java.util.ArrayList;

/**
 * 唤醒UI进程的工具
 */
public class PushAwakener {
    /**
     * Zero means no window has started yet. It is set by the first call that passes the rate
     * limiter and kept until reset, so after five minutes every later allowed call runs the check
     * again.
     */
    private long windowStartTime = 0;

    // 唤醒限流
    private RateLimiter rateLimiter = new RateLimiter(2000L, 0);

    /**
     * 记录最近几次唤醒时传入的值
     */
    private FixedSizeQueue<Integer> wakeTimes = new FixedSizeQueue<>(30);

    public void wakeUi(Context context, int appId) {
        if (SdkEnv.inMainProcess()) {
            return;
        }
        if (SdkEnv.isAwakeSkipped()) {
            return;
        }
        if (!this.rateLimiter.isAllowed()) {
            // 在限流期间，不执行操作
            return;
        }

        // 统计满5分钟后，若已记录30个以上且值从未减小，则认为IPC已断开，kill进程
        if (windowStartTime == 0) {
            windowStartTime = System.currentTimeMillis();
        }
        wakeTimes.add(appId);
        if (System.currentTimeMillis() - windowStartTime >= 5 * 60 * 1000) {
            ArrayList<Integer> times = (ArrayList<Integer>) wakeTimes.toList();
            if (times.size() >= 30) {
                boolean need = true;
                // Starting at 0 means a negative first value already counts as a decrease. For
                // example, 30 values 1, 1, 2 … 29 pass and lead to the kill, while 5, 4 … stops at
                // 4.
                int preId = 0;
                for (int id : times) {
                    if (id < preId) {
                        need = false;
                        break;
                    }
                    preId = id;
                }
                if (need) {
                    // If not granted, the method only logs and then goes on to wake the UI as
                    // usual.
                    if (!ServiceManager2.getInstance().isGranted()) {
                        DebugLogger.log("unable to kill self, as server is not granted");
                    } else {
                        DebugLogger.log("IPC has broken, push process unable to awake UI, kill self!!!");
                        ProcessKiller.killSelf(context.getApplicationContext());
                        return;
                    }
                }
            }
        }

        AppLogger.info("awake UI to bind Push process, pending data... " + appId);
        // 启动广播拉起UI进程
        if (!BackgroundState.isReceiverRestricted()) {
            // The broadcast is skipped when receivers are restricted, but the service start below
            // is still tried on every allowed call.
            sendReceiverToUI(context);
        }

        int serviceAwakeCode = ResponseService.awakeCode;
        // The rate limiter records the call only after this start attempt, so calls that returned
        // early above, including the kill path, are never recorded.
        sendIntentToService(context, ResponseService.class);

        // 记录本次唤醒，用于限流
        this.rateLimiter.record();
    }

    public void reset() {
        this.windowStartTime = 0;
        this.wakeTimes.clear();
    }

    /**
     * 通过 Service 组件唤醒 UI 进程
     */
    private void sendIntentToService(Context context, Class<?> clazz) {
        if (context == null) {
            DebugLogger.log("Push awake UI by Service failed, as context is null");
            return;
        }
        // A missing manifest entry is only logged; the start is still attempted, and any failure
        // lands in the catch below.
        if (!ManifestChecker.hasService(context, clazz)) {
            DebugLogger.log("Push awake UI by Service failed, as AndroidManifest.xml has not configured");
        }
        Intent intent = new Intent(context, clazz);
        try {
            // Checked first: when background starts are restricted, no service is started at all
            // and only the log line remains.
            if (BackgroundState.isBackgroundRestricted(context)) {
                DebugLogger.log("android 12 can not startForegroundService in background");
            } else if (BackgroundState.useForegroundService(context)) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Throwable e) {
            DebugLogger.log("Push awake UI Exception = " + e);
        }
    }

    /**
     * 通过广播发送消息
     */
    private void sendReceiverToUI(Context context) {
        int receiverAwakeCode = ResponseReceiver.awakeCode;
        if (context == null) {
            DebugLogger.log("Push awake UI by Broadcast failed, as context is null");
            return;
        }
        Intent forRecvIntent = new Intent(context, ResponseReceiver.class);
        forRecvIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.sendBroadcast(forRecvIntent);
    }
}
