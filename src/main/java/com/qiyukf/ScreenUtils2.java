/*
 * Converts dp and sp to pixels and reports screen size, orientation and system bar heights.
 * Metrics configured in the SDK options, read by getDisplayMetrics2, take priority when they hold
 * usable values. Otherwise it falls back to the Resources metrics of the application context saved
 * by init, or of a passed context. When neither source is available, the numeric methods return 0
 * rather than throwing. init must run before the bar-height methods can return anything but 0.
 */
package com.qiyukf;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.YSFOptions;

public class ScreenUtils2 {

    /**
     * Set by init; once set, getDisplayMetricsOf ignores any context passed in.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * A positive configured density wins; otherwise the context metrics are used, and 0 is
     * returned when there is no context at all.
     */
    public static float getDensity(Context context) {
        DisplayMetrics dm = getDisplayMetrics2();
        if (dm != null && dm.density > 0) {
            return dm.density;
        }
        dm = getDisplayMetricsOf(context);
        if (dm == null) {
            return 0;
        }
        return dm.density;
    }

    public static int dp2px(float dp) {
        // With no context, the result depends on init or the configured metrics; without either it
        // is 0.
        return dp2px(null, dp);
    }


    public static int dp2px(Context context, float dp) {
        float density = getDensity(context);
        if (density <= 0) {
            return 0;
        }
        // Adding 0.5 makes the cast round to nearest, e.g. 10dp at density 2.75 is 27.5, plus 0.5
        // gives 28.
        return (int) (dp * density + 0.5f);
    }


    public static int sp2px(float spValue) {
        DisplayMetrics sesdm = getDisplayMetrics2();
        float scale;
        if (sesdm != null && sesdm.density > 0) {
            // configured metrics without a scaled density fall back to the plain density
            scale = sesdm.scaledDensity > 0 ? sesdm.scaledDensity : sesdm.density;
        } else {
            // Passing null means only the context saved by init can supply metrics here.
            DisplayMetrics dm = getDisplayMetricsOf(null);
            scale = dm == null ? 0 : dm.scaledDensity;
        }
        if (scale <= 0) {
            return 0;
        }
        return (int) (spValue * scale + 0.5f);
    }

    public static DisplayMetrics getScreenMetrics() {
        DisplayMetrics config = getDisplayMetrics2();
        // The configured metrics are used only when both sides are positive; a zero side falls
        // back to the real display metrics.
        if (config != null && config.widthPixels > 0 && config.heightPixels > 0) {
            return config;
        }
        return getDisplayMetricsOf(null);
    }


    public static int getScreenWidth() {
        DisplayMetrics dm = getScreenMetrics();
        return dm == null ? 0 : dm.widthPixels;
    }


    public static int getScreenHeight() {
        DisplayMetrics dm = getScreenMetrics();
        return dm == null ? 0 : dm.heightPixels;
    }

    public static int getScreenShortSide() {
        // Returns 0 if either side is unknown.
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    public static int getStatusBarHeight() {
        if (appContext == null) {
            return 0;
        }
        Resources resources = appContext.getResources();
        // Looks up the platform dimension by name; a missing resource gives id 0 and a height of
        // 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int result = resources.getDimensionPixelSize(resourceId);
            return result;
        }
        return 0;
    }


    public static int getNavigationBarHeight() {
        if (appContext == null) {
            return 0;
        }
        Resources resources = appContext.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int result = resources.getDimensionPixelSize(resourceId);
            return result;
        }
        return 0;
    }


    /**
     * The saved application context is preferred over the argument.
     */
    private static DisplayMetrics getDisplayMetricsOf(Context context) {
        if (appContext == null) {
            if (context == null) {
                return null;
            }
            return context.getResources().getDisplayMetrics();
        }
        return appContext.getResources().getDisplayMetrics();
    }


    private static DisplayMetrics getDisplayMetrics2() {
        try {
            // Any failure reading the options is logged and treated as having no configured
            // metrics.
            YSFOptions options = SessionManager.getOptions();
            if (options != null) {
                return options.screenDisplayMetrics;
            }
        } catch (Throwable t) {
            AbsUnicornLog.e("ScreenUtils", "getScreenDisplayMetrics is error", t);
        }
        return null;
    }


    public static boolean isFullScreen() {
        YSFOptions options = SessionManager.getOptions();
        if (options.uiCustomization == null) {
            return false;
        }
        return options.uiCustomization.isFullScreen;
    }


    public static boolean isFullScreenLandscape(Context context) {
        return isFullScreen() && isLandscape(context);
    }
}
