/*
 * Stand-in for com.tencent.mars.xlog.Xlog from Tencent mars-xlog, which no Maven registry serves.
 * Only what LogUtil calls: open(...) with LEVEL_DEBUG and AppednerModeAsync, and the constructor
 * used as Log's implementation. Lines at or above the opened level are appended as plain text to
 * <logDir>/<namePrefix>_<yyyyMMdd>.log; nothing is encrypted, so the public key is not used, and
 * lines are written at once whatever the mode.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    public static final int LEVEL_DEBUG = Log.LEVEL_DEBUG;
    public static final int AppednerModeAsync = 0;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E"};
    private static final Object LOCK = new Object();

    private static File logDir;
    private static String namePrefix;
    private static int openLevel = LEVEL_DEBUG;

    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                            String namePrefix, String pubKey) {
        synchronized (LOCK) {
            Xlog.logDir = new File(logDir);
            Xlog.logDir.mkdirs();
            Xlog.namePrefix = namePrefix;
            Xlog.openLevel = level;
        }
    }

    @Override
    public void log(int level, String tag, String file, String func, int line, String msg) {
        synchronized (LOCK) {
            if (logDir == null || level < openLevel) {
                return;
            }
            Date now = new Date();
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
            String where = file.isEmpty() ? "" : "[" + file + ":" + line + ", " + func + "]";
            String text = "[" + LEVEL_NAMES[Math.min(level, LEVEL_NAMES.length - 1)] + "][" + time + "][" + tag
                    + "]" + where + " " + msg + "\n";
            File target = new File(logDir, namePrefix + "_" + day + ".log");
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(target, true), StandardCharsets.UTF_8)) {
                writer.write(text);
            } catch (IOException ignored) {
                // A line that cannot be written is dropped, as the native appender drops it.
            }
        }
    }

    @Override
    public void appenderClose() {
        synchronized (LOCK) {
            logDir = null;
        }
    }
}
