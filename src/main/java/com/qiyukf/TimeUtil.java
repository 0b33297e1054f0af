/*
 * Static time helpers. They give the current wall-clock time, convert milliseconds to rounded
 * seconds, format dates and pad numbers. They also estimate once how far the server's clock is
 * from the device's monotonic clock, then keep that estimate in static state shared by all
 * callers.
 */
package com.qiyukf;

import android.os.SystemClock;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static int nowSeconds() {
        return (int)(new Date().getTime() / 1000);
    }

    public static long getCurrentTime() {
        Date date = new Date();
        return date.getTime();
    }


    public static long millisToSeconds(long millis) {
        // Rounds half up instead of truncating: 1500 ms becomes 2 and 1499 ms becomes 1.
        return new BigDecimal(millis / 1000.0d).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    private static boolean queryingServerTime = false;
    private static long serverTimeOffset = 0L;

    /**
     * 向服务器查询当前时间，用来和现在系统时间比较，确定当前系统时间是否与正确时间有偏差，
     * 在需要判断系统时间的前提下，需要使用这个方法，这个方法只会向服务器查询一次
     */
    public static void queryServerTime(final TimeCallback<Long> callback) {
        // A stored positive offset ends the call at once, and the callback is not invoked.
        if (serverTimeOffset > 0) {
            return;
        }
        // A query already in flight makes a second caller return without a callback, so only the
        // first caller hears the result.
        if (queryingServerTime) {
            DebugLogger.info("TimeUtil", "cancel query server time, process is running");
            return;
        }
        queryingServerTime = true;
        DefaultPacket packet =  new DefaultPacket();
        final long start = SystemClock.elapsedRealtime();

        CustomNotificationCallback handler =
                new CustomNotificationCallback(packet) {
                    @Override
                    public void onResponse(BaseCommand response) {
                        // 查询结果保存在 serverTimeOffset 中，并通知调用方传入的回调
                        TimeCallback<Long> resultCallback = callback;
                        long now = SystemClock.elapsedRealtime();

                        if (!(response instanceof ServerTimeResponse)) {
                            DebugLogger.info("TimeUtil", "query server time failed, response is null");
                            if(resultCallback != null) {
                                resultCallback.onResult(null);
                            }
                            return;
                        }
                        ServerTimeResponse sts = (ServerTimeResponse) response;

                        if (!sts.isSuccess()) {
                            DebugLogger.info("TimeUtil", "query server time failed, code=" + (int) sts.getResCode());
                            if(resultCallback != null) {
                                resultCallback.onResult(null);
                            }
                            return;
                        }

                        // 用往返耗时的一半补偿网络延迟
                        long rsp = sts.getServerTime();
                        // Adds half the round trip to the server time and subtracts the local
                        // elapsed time. With start=1000, now=1400 and server time 5000, the delta
                        // is 5000+200-1400=3800. The offset is therefore measured against
                        // elapsedRealtime, not against wall-clock time.
                        long delta = rsp + ((now - start) >> 1) - now;
                        serverTimeOffset = delta;

                        if(resultCallback != null) {
                            resultCallback.onResult(serverTimeOffset);
                        }
                    }
                };
        Dispatcher.getInstance().execute(handler);
    }


    /**
     * 格式化时间为当前语言环境的yyyyMMdd
     *
     * @param time 毫秒
     */
    public static String formatDate(long time) {
        Date date = new Date(time);
        // A new formatter is built on each call, and it uses the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return format.format(date);
    }

    /**
     * 数字补零2位
     */
    public static String padTwoDigits(int value) {
        // Only values 0 to 9 get a leading zero, so 7 gives "07" while 12 and -3 are returned
        // unchanged.
        if (value >= 0 && value < 10) {
            return "0" + Integer.toString(value);
        } else {
            return "" + value;
        }
    }

    public interface TimeCallback<T> {

        void onResult(T result);
    }
}
