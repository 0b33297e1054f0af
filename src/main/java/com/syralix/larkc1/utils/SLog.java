package com.syralix.larkc1.utils;

import com.syralix.util.LogUtil;

/**
 * The legacy USB pages' one-argument debug log, written to the app's log under one tag.
 */
public final class SLog {

    private static final String TAG = "SLog";

    private SLog() {
    }

    public static void d(String message) {
        LogUtil.INSTANCE.d(TAG, () -> message);
    }
}
