/*
 * Colors the window's status bar and picks light or dark status icons from the color's luminance;
 * any failure, such as a context that is not an Activity, is logged instead of thrown.
 */
package com.qiyukf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.ColorUtils;

import com.qiyukf.module.log.base.AbsUnicornLog;

public class StatusBarUtils {
    public static void setStatusBarColor(Context context, int statusColor) {
        try {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to have effect,
            // and clearing the translucent status and navigation flags lets the solid color show.
            window.addFlags(Integer.MIN_VALUE);
            window.clearFlags(67108864);
            window.clearFlags(134217728);
            window.getDecorView().setSystemUiVisibility(256);
            window.setStatusBarColor(statusColor);
            // Luminance under 0.5 counts as dark, so the light-status-bar bit (8192) is cleared to
            // give light icons; otherwise it is set for dark icons.
            boolean style = ColorUtils.calculateLuminance(statusColor) < 0.5d;
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (style) {
                decorView.setSystemUiVisibility(systemUiVisibility & (-8193));
            } else {
                decorView.setSystemUiVisibility(systemUiVisibility | 8192);
            }
        } catch (Throwable e) {
            AbsUnicornLog.i("StatusBarUtils", "StatusBarUtils setColor error");
        }
    }
}
