// Stand-in for Umeng APM's UMCrash (com.umeng.umsdk:apm 2.x). The served apm 1.8.0 has no
// enableKillProcessAfterCrash, which StatHelper calls; this class keeps the three members the app calls:
// init installs the crash handler, generateCustomLog records a report, and the kill flag decides whether a
// caught crash ends the process or is handed on to the previous handler.
package com.umeng.umcrash;

import android.content.Context;
import android.os.Process;
import android.util.Log;

public class UMCrash {
    private static final String TAG = "UMCrash";
    private static volatile boolean killProcessAfterCrash = true;
    private static Thread.UncaughtExceptionHandler previousHandler;

    public static void enableKillProcessAfterCrash(boolean enable) {
        killProcessAfterCrash = enable;
    }

    public static synchronized void init(Context context, String appKey, String channel) {
        if (previousHandler != null) {
            return;
        }
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Log.e(TAG, "crash in " + thread.getName() + " (appKey " + appKey + ", channel " + channel + ")", throwable);
            if (killProcessAfterCrash) {
                Process.killProcess(Process.myPid());
            } else if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            }
        });
    }

    public static void generateCustomLog(String exception, String type) {
        Log.e(TAG, type + ": " + exception);
    }
}
