/*
 * Sends app logging to Mars xlog. Each method checks minLevel before it evaluates the message
 * lambda, and captureCaller adds the file, method and line of the first stack frame outside
 * LogUtil and the runtime. init sets minLevel, deletes old files and then opens xlog, which stores
 * the log directory in xLogDirectory. deleteExpiredLogs and getRecentLogFiles read that field and
 * do nothing while it is null. Because init deletes before it calls initXLog, the first init finds
 * no directory yet, so deletion only works from later calls.
 */
package com.syralix.util

import android.content.Context
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog
import java.io.File

/**
 * 日志工具类
 * 提供统一的日志输出接口，支持不同日志级别和调用栈信息
 */
object LogUtil {
    private const val DEFAULT_RETENTION_DAYS = 7
    /**
     * 86,400,000 ms. As a Long it makes retentionDays * DAY_MILLIS a Long product, so 30 days
     * (2,592,000,000) does not overflow Int.
     */
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    private const val XLOG_DIR_NAME = "xlog"
    private const val XLOG_FILE_SUFFIX = ".log"
    private const val TAG="LogUtil"

    /**
     * Written by initXLog and read by the delete and list methods, which may run on other threads;
     * while it is null both return without doing anything.
     */
    @Volatile
    private var xLogDirectory: File? = null

    /**
     * 最低日志级别
     */
    var minLevel = 1

    /**
     * 是否显示调用位置
     */
    var withLocation = true

    /**
     * 初始化日志工具
     */
    fun init(context: Context, logLevel: Int = 1) {
        minLevel = logLevel
        deleteExpiredLogs()
        initXLog(context)
    }


    /**
     * 初始化Xlog
     */
    fun initXLog(context: Context) {
        // getExternalFilesDir returns null when external storage is unavailable; logs then go to
        // internal files/xlog. The cache path is always internal.
        val externalXlogDir = context.getExternalFilesDir(XLOG_DIR_NAME)
            ?: File(context.filesDir, XLOG_DIR_NAME)
        val logPath = externalXlogDir.absolutePath
        val cachePath = context.filesDir.absolutePath + "/xlog_cache"

        val logDir = File(logPath)
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
        xLogDirectory = logDir

        // The level given here is fixed and separate from minLevel, which this class checks itself
        // before xlog sees a message. Writes are asynchronous.
        Xlog.open(
            true,
            Xlog.LEVEL_DEBUG,                 // 日志级别
            Xlog.AppednerModeAsync,      // 写入模式
            cachePath,
            logPath,                   // 存储路径
            "app_log",                 // 日志文件名
            ""                         // 公钥
        )
        Log.setLogImp(Xlog())
        Log.setConsoleLogOpen(true)
    }

    /**
     * 获取最近的日志文件（默认返回最近7天内的日志）。
     */
    fun getRecentLogFiles(retentionDays: Int = DEFAULT_RETENTION_DAYS): List<File> {
        deleteExpiredLogs(retentionDays)
        val directory = xLogDirectory ?: return emptyList()
        // With the default 7 days the cutoff is now minus 604,800,000 ms, so a file last changed
        // eight days ago is excluded; the line above has already deleted it.
        val cutoff = System.currentTimeMillis() - retentionDays * DAY_MILLIS
        // Keeps regular files whose name ends in .log, ignoring case, sorted by name. A null from
        // listFiles, such as on an I/O error, gives an empty list.
        return directory.listFiles { file ->
            file.isFile && file.name.endsWith(XLOG_FILE_SUFFIX, true) &&
                    file.lastModified() >= cutoff
        }?.sortedBy { it.name } ?: emptyList()
    }

    /**
     * Unlike the listing, this deletes every regular file older than the cutoff, whatever its
     * suffix. With retentionDays 0 the cutoff is now, so nearly all files go. runCatching swallows
     * failed deletions, and a false return from delete is ignored.
     */
    fun deleteExpiredLogs(retentionDays: Int = DEFAULT_RETENTION_DAYS) {
        val cutoff = System.currentTimeMillis() - retentionDays * DAY_MILLIS
        xLogDirectory?.listFiles { file ->
            file.isFile && file.lastModified() < cutoff
        }?.forEach { file ->
            runCatching { file.delete() }
        }
    }

    /**
     * 关闭日志系统
     */
    fun close() {
        Log.appenderClose()
    }

    /**
     * 获取调用者的文件名、方法名和行号
     */
    private fun captureCaller(): Triple<String, String, Int> {
        val stackTrace = Thread.currentThread().stackTrace
        for (element in stackTrace) {
            val className = element.className
            if (className.startsWith("java.lang.") || className.startsWith("dalvik.")) continue
            if (className == LogUtil::class.java.name) continue
            return Triple(
                element.fileName ?: "",
                element.methodName ?: "",
                element.lineNumber
            )
        }
        return Triple("", "", 0)
    }

    /**
     * 输出Verbose级别日志
     */
    fun v(tag: String, messageBuilder: () -> String) {
        // The level check comes before messageBuilder runs, so a filtered call never builds its
        // string. A message passes when minLevel is at or below its level.
        if (minLevel <= Log.LEVEL_VERBOSE) {
            val message = messageBuilder()
            if (withLocation) {
                val (fileName, methodName, lineNum) = captureCaller()
                Log.v(tag, fileName, methodName, lineNum, message)
            } else {
                Log.v(tag, message)
            }
        }
    }

    /**
     * 输出Debug级别日志
     */
    fun d(tag: String, messageBuilder: () -> String) {
        if (minLevel <= Log.LEVEL_DEBUG) {
            val message = messageBuilder()
            if (withLocation) {
                val (fileName, methodName, lineNum) = captureCaller()
                Log.d(tag, fileName, methodName, lineNum, message)
            } else {
                Log.d(tag, message)
            }
        }
    }

    /**
     * 输出Info级别日志
     */
    fun i(tag: String, messageBuilder: () -> String) {
        if (minLevel <= Log.LEVEL_INFO) {
            val message = messageBuilder()
            if (withLocation) {
                val (fileName, methodName, lineNum) = captureCaller()
                Log.i(tag, fileName, methodName, lineNum, message)
            } else {
                Log.i(tag, message)
            }
        }
    }

    /**
     * 输出Warning级别日志
     */
    fun w(tag: String, messageBuilder: () -> String) {
        if (minLevel <= Log.LEVEL_WARNING) {
            val message = messageBuilder()
            if (withLocation) {
                val (fileName, methodName, lineNum) = captureCaller()
                Log.w(tag, fileName, methodName, lineNum, message)
            } else {
                Log.w(tag, message)
            }
        }
    }

    /**
     * 输出Warning级别日志（带异常）
     */
    fun w(tag: String, messageBuilder: () -> String, throwable: () -> Throwable) {
        // Both throwable overloads and the plain e ignore withLocation and always attach the
        // caller's file, method and line.
        if (minLevel <= Log.LEVEL_WARNING) {
            val (fileName, methodName, lineNum) = captureCaller()
            val message = messageBuilder()
            // The throwable lambda runs only after the level check, and its full stack trace is
            // added after a newline.
            val throwableStr = android.util.Log.getStackTraceString(throwable())
            Log.w(tag, fileName, methodName, lineNum, "$message\n$throwableStr")
        }
    }

    /**
     * 输出Error级别日志
     */
    fun e(tag: String, messageBuilder: () -> String) {
        if (minLevel <= Log.LEVEL_ERROR) {
            val message = messageBuilder()
            val (fileName, methodName, lineNum) = captureCaller()
            Log.e(tag, fileName, methodName, lineNum, message)
        }
    }

    /**
     * 输出Error级别日志（带异常）
     */
    fun e(tag: String, messageBuilder: () -> String, throwable: () -> Throwable) {
        if (minLevel <= Log.LEVEL_ERROR) {
            val (fileName, methodName, lineNum) = captureCaller()
            val message = messageBuilder()
            val throwableStr = android.util.Log.getStackTraceString(throwable())
            Log.e(tag, fileName, methodName, lineNum, "$message\n$throwableStr")
        }
    }

    /**
     * 输出带调用栈的Debug日志
     */
    fun dWithStack(tag: String, messageBuilder: () -> String) {
        if (minLevel <= Log.LEVEL_DEBUG) {
            val message = messageBuilder()
            Log.d(tag, "$message\nCall Stack:\n" + getStackTraceString())
        }
    }

    /**
     * 快速获取调用位置信息
     */
    fun getStackLocation(): String {
        val stackTrace = Thread.currentThread().stackTrace
        // Uses the frame at the fixed index 4 without filtering names, so adding or removing a
        // wrapper layer changes which frame is reported. A trace of four frames or fewer gives
        // Unknown.
        if (stackTrace.size > 4) {
            val element = stackTrace[4]
            return "${element.fileName}:${element.lineNumber}"
        }
        return "Unknown"
    }

    /**
     * 获取格式化的调用栈
     */
    fun getStackTraceString(): String {
        val stackTrace = Thread.currentThread().stackTrace
        val builder = StringBuilder()
        // Starts at the same fixed index 4 and then drops android., kotlin., dalvik. and java.
        // frames. Each remaining frame becomes a Java-style line: a tab, then something like at
        // Foo.bar(Foo.kt:12).
        for (i in 4 until stackTrace.size) {
            val element = stackTrace[i]
            val className = element.className
            if (className.startsWith("android.") ||
                className.startsWith("kotlin.") ||
                className.startsWith("dalvik.") ||
                className.startsWith("java.")) {
                continue
            }
            builder.append("\tat ${element.className}.${element.methodName}(${element.fileName}:${element.lineNumber})\n")
        }
        return builder.toString()
    }
}
