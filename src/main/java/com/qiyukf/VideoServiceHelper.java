/*
 * Reaches an optional video module entirely through reflection, so this code runs whether or not
 * that module is present. The service is looked up once and the result is cached. Each public
 * method then either returns a neutral default (0, false or no action) when the service is absent,
 * or invokes the matching method by name and logs and swallows any failure.
 */
package com.qiyukf;

import android.content.Context;

import com.qiyukf.module.log.base.AbsUnicornLog;

import org.json.JSONObject;

import java.lang.reflect.Method;

public final class VideoServiceHelper {
    private static Object videoService;
    /**
     * A null value means no lookup has been tried yet; true or false records the outcome.
     */
    private static Boolean serviceAvailable;

    private static Object loadService() {
        // The lookup runs only once, and a failure is remembered, so there is no retry.
        if (serviceAvailable == null) {
            try {
                Class<?> helperClazz = Class.forName("com.qiyukf.basemodule.ServiceHelper");
                Class<?> serviceClazz = Class.forName("com.qiyukf.basemodule.interfaces.VideoService");
                Method serviceGetter = helperClazz.getMethod("getService", Class.class);
                videoService = serviceGetter.invoke(null, serviceClazz);
                serviceAvailable = true;
            } catch (Throwable t) {
                serviceAvailable = false;
                AbsUnicornLog.i("VideoServiceHelper", "base module not available, video features disabled.");
            }
        }
        // If getService itself returned null, this still yields null, so callers treat the service
        // as unavailable.
        return serviceAvailable == Boolean.TRUE ? videoService : null;
    }

    public static int getVideoVersion() {
        Object s = loadService();
        if (s == null) {
            AbsUnicornLog.i("VideoServiceHelper", "getVideoVersion Video service is not available");
            return 0;
        }
        try {
            // The interface class and method are resolved again by name on every call.
            Class<?> serviceClazz = Class.forName("com.qiyukf.basemodule.interfaces.VideoService");
            Method m = serviceClazz.getMethod("getVideoVersion");
            Object res = m.invoke(s);
            // Any non-Integer result, including null, is logged and turned into 0.
            if (res instanceof Integer) {
                return (int) res;
            }
            AbsUnicornLog.e("VideoServiceHelper", "getVideoVersion returned unexpected type: " + (res == null ? "null" : res.getClass().getName()));
            return 0;
        } catch (Throwable t) {
            AbsUnicornLog.e("VideoServiceHelper", "getVideoVersion failed", t);
            return 0;
        }
    }

    public static boolean isVideoAvailable() {
        return loadService() != null;
    }

    public static void sendVideoCmd(int cmd, String data) {
        Object s = loadService();
        if (s == null) {
            return;
        }
        try {
            Class<?> serviceClazz = Class.forName("com.qiyukf.basemodule.interfaces.VideoService");
            Method m = serviceClazz.getMethod("receiveCmd", int.class, String.class);
            // Arguments must match receiveCmd(int, String); any failure is only logged, and the
            // caller gets no signal.
            m.invoke(s, cmd, data);
        } catch (Throwable t) {
            AbsUnicornLog.e("VideoServiceHelper", "invokeVideoCmd failed, cmd=" + cmd, t);
        }
    }

    public static void openAnswerAndDial(Context context, JSONObject json) {
        // A null context returns before any service lookup is attempted.
        if (context == null) {
            return;
        }
        Object s = loadService();
        if (s == null) {
            return;
        }
        try {
            Class<?> serviceClazz = Class.forName("com.qiyukf.basemodule.interfaces.VideoService");
            Method m = serviceClazz.getMethod("openAnswerAndDialing", Context.class, JSONObject.class);
            m.invoke(s, context, json);
        } catch (Throwable t) {
            AbsUnicornLog.e("VideoServiceHelper", "openAnswerAndDialing failed", t);
        }
    }

    public static boolean isSupportVideo(Context context, String sessionId, String categoryId, int flags, String sourceString) {
        Object s = loadService();
        if (s == null) {
            AbsUnicornLog.i("VideoServiceHelper", "isSupportVideo Video service is not available");
            return false;
        }
        try {
            Class<?> serviceClazz = Class.forName("com.qiyukf.basemodule.interfaces.VideoService");
            Method m = serviceClazz.getMethod("isSupportVideo", Context.class, String.class, String.class, int.class, String.class);
            Object res = m.invoke(s, context, sessionId, categoryId, flags, sourceString);
            // Only a Boolean true result gives true; null or another type counts as false.
            return res instanceof Boolean && (boolean) res;
        } catch (Throwable t) {
            AbsUnicornLog.e("VideoServiceHelper", "isSupportVideo failed", t);
            return false;
        }
    }
}
