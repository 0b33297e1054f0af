/*
 * Stand-in for com.tencent.mars.xlog.Log from Tencent mars-xlog, which no Maven registry serves.
 * It holds only the members LogUtil calls: the level constants, the log implementation, the
 * console switch and the v/d/i/w/e calls. Lines go to the implementation set with setLogImp
 * (Xlog appends them to files) and, while the console is open, to android.util.Log.
 */
package com.tencent.mars.xlog;

public class Log {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    /**
     * Receives every line; file, func and line are empty or 0 for the two-argument calls.
     */
    public interface LogImp {
        void log(int level, String tag, String file, String func, int line, String msg);

        void appenderClose();
    }

    private static volatile LogImp logImp;
    private static volatile boolean consoleLogOpen;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    public static void appenderClose() {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderClose();
        }
    }

    public static void v(String tag, String msg) {
        print(LEVEL_VERBOSE, tag, "", "", 0, msg);
    }

    public static void d(String tag, String msg) {
        print(LEVEL_DEBUG, tag, "", "", 0, msg);
    }

    public static void i(String tag, String msg) {
        print(LEVEL_INFO, tag, "", "", 0, msg);
    }

    public static void w(String tag, String msg) {
        print(LEVEL_WARNING, tag, "", "", 0, msg);
    }

    public static void v(String tag, String file, String func, int line, String msg) {
        print(LEVEL_VERBOSE, tag, file, func, line, msg);
    }

    public static void d(String tag, String file, String func, int line, String msg) {
        print(LEVEL_DEBUG, tag, file, func, line, msg);
    }

    public static void i(String tag, String file, String func, int line, String msg) {
        print(LEVEL_INFO, tag, file, func, line, msg);
    }

    public static void w(String tag, String file, String func, int line, String msg) {
        print(LEVEL_WARNING, tag, file, func, line, msg);
    }

    public static void e(String tag, String file, String func, int line, String msg) {
        print(LEVEL_ERROR, tag, file, func, line, msg);
    }

    private static void print(int level, String tag, String file, String func, int line, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.log(level, tag, file, func, line, msg);
        }
        if (consoleLogOpen) {
            android.util.Log.println(android.util.Log.VERBOSE + level, tag, msg);
        }
    }
}
