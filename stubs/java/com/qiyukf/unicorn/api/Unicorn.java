// Stand-in for the Qiyu customer-service SDK's entry point (com.qiyukf.unicorn.api.Unicorn). The SDK is not
// served and its chat server can't be had, so this keeps only the members the app calls: config stores the app
// key, options and image loader, initSdk starts it, isServiceAvailable tells whether both have run, and
// openServiceActivity opens ServiceOfflineActivity, a plain screen saying the service is offline.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class Unicorn {
    private static final String TAG = "Unicorn";
    private static Context appContext;
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static boolean initialized;

    private Unicorn() {
    }

    /** Keeps the settings; the SDK runs only after initSdk. Returns whether the settings were taken. */
    public static synchronized boolean config(Context context, String key, YSFOptions ysfOptions,
                                              UnicornImageLoader loader) {
        if (context == null || key == null || key.isEmpty()) {
            return false;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appKey = key;
        options = ysfOptions != null ? ysfOptions : new YSFOptions();
        imageLoader = loader;
        return true;
    }

    /** Starts the SDK with the settings given to config; without them it stays off. */
    public static synchronized void initSdk() {
        initialized = appKey != null;
        Log.i(TAG, "initSdk: " + (initialized ? "started" : "config has not run"));
    }

    public static synchronized boolean isServiceAvailable() {
        return initialized;
    }

    /** Opens the service screen with the given title; here it is the offline screen of the stand-in. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        if (!isServiceAvailable() || context == null) {
            Log.w(TAG, "openServiceActivity: SDK not started");
            return;
        }
        Intent intent = new Intent(context, ServiceOfflineActivity.class);
        intent.putExtra(ServiceOfflineActivity.EXTRA_TITLE, title);
        if (source != null) {
            intent.putExtra(ServiceOfflineActivity.EXTRA_SOURCE_TITLE, source.title);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Drops the cached session data; the stand-in holds none beyond the settings, which stay. */
    public static void clearCache() {
        Log.i(TAG, "clearCache");
    }

    /** Ends the visitor's session; the next open starts as a new visitor. */
    public static void logout() {
        Log.i(TAG, "logout");
    }
}
