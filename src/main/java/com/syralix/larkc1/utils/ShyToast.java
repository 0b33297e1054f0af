/*
 * Shows HlToast messages but drops a repeat of the same text shown less than 500 ms earlier,
 * keeping the last show time of each text in a static concurrent map.
 */
package com.syralix.larkc1.utils;

import android.content.Context;

import androidx.annotation.StringRes;

import com.syralix.larkc1.widget.HlToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShyToast {
    /**
     * Keyed by message text; entries are only overwritten, never removed.
     */
    private static Map<String, Long> sHistory = new ConcurrentHashMap<>();
    private static final int INTERVAL = 500;

    private static boolean check(CharSequence message) {
        long last = sHistory.get(message) == null ? 0 : sHistory.get(message);
        // The comparison is strictly greater: a repeat 300 ms later is dropped, one at exactly 500
        // ms is dropped too, and one at 600 ms is shown.
        if ((System.currentTimeMillis() - last) > INTERVAL) {
            return true;
        } else {

            return false;
        }
    }

    public static void makeText(Context context, @StringRes int message,
        int duration, int level) {
        makeText(context, context.getString(message), duration, level);
    }

    public static void makeText(Context context, CharSequence message,
        int duration, int level) {

        if (!check(message)) {
            return;
        }
        // The time is recorded only for messages actually shown, so a dropped repeat does not
        // extend the quiet period.
        sHistory.put(message.toString(), System.currentTimeMillis());
        HlToast toast = HlToast.INSTANCE.makeText(context, message, duration,
            level);
        toast.show();
    }
}
