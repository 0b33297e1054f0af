/*
 * Process-wide helpers kept in a companion object: init stores the application context, and the
 * package, process and version getters read it afterwards. getContext throws when init was never
 * called, while packageName, versionName and versionCode fall back to an empty string, 0 or -1
 * instead. The other helpers shift the current time into the default zone, load a class by name
 * through reflection, and color the first seconds figure in a string resource.
 */
package com.syralix.application.common.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.syralix.application.common.R
import com.syralix.util.LogUtil
import java.util.Calendar
import java.util.TimeZone

class Utils private constructor() {
    /**
     * Throwing here stops creation even through reflection that bypasses the private constructor;
     * every member lives in the companion.
     */
    init {
        throw UnsupportedOperationException("u can't instantiate me...")
    }

    companion object {
        private var context: Context? = null

        private var TAG: String = "Utils_Common"

        @JvmStatic
        fun init(context: Context) {
            // Only the application context is kept, so no Activity is held past its life; call
            // this before any getter that needs a context.
            Companion.context = context.applicationContext
        }

        @JvmStatic
        fun getContext(): Context {
            if (context != null) return context!!
            throw NullPointerException("should be initialized in application")
        }

        val mainModuleBuildConfig: Any?
            /**
             * 从主 module获取项目的BuildConfig的实例
             */
            get() {
                val className = "com.syralix.larkc1.BuildConfig"
                // Any failure, such as the class being absent or lacking a public no-argument
                // constructor, yields null instead of an exception.
                try {
                    val clazz = Class.forName(className)
                    return clazz.newInstance()
                } catch (e: Exception) {
                    return null
                }
            }

        val packageName: String
            get() {
                if (context != null) {
                    val packageName = context!!.packageName
                    if (packageName != null) return packageName
                }
                return ""
            }

        @JvmStatic
        val isMainProcess: Boolean
            get() {
                val context = getContext() ?: return false
                val curProcess = getCurrentProcessName(context)
                val appId = context.packageName
                // A secondary process runs under the package name plus a suffix such as ":push",
                // so only the default process compares equal.
                return curProcess == appId
            }

        private fun getCurrentProcessName(context: Context): String? {
            // Android 9 and later report the name directly; older versions scan the running
            // processes for this pid and return null when the service or a matching entry is
            // missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()

            val processInfo = context.getSystemService(Context.ACTIVITY_SERVICE)
            val am = processInfo as? ActivityManager
            var processName: String? = null
            if (am == null) return null

            val pid = Process.myPid()
            val infoList = am.runningAppProcesses
            if (infoList != null) {
                val appProc = infoList.firstOrNull { it.pid == pid }
                if (appProc != null) processName = appProc.processName
            }
            return processName
        }

        val versionName: String
            get() {
                try {
                    val pi = getPackageInfo()
                    return pi?.versionName ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return ""
            }

        fun versionStringToNumber(): Int {
            val versionName = versionName
            // Digits are joined regardless of dots, so "1.2.10" becomes 1210; an empty name, a
            // name without digits or a number too long for Int gives -1.
            if (!versionName.isEmpty()) {
                val builder = StringBuilder()
                for (c in versionName.toCharArray()) {
                    if (Character.isDigit(c)) {
                        builder.append(c)
                    }
                }
                try {
                    return builder.toString().toInt()
                } catch (e: NumberFormatException) {
                }
            }
            return -1
        }

        val versionCode: Int
            get() {
                try {
                    val pi = getPackageInfo()
                    // On Android 9 and later the long code keeps only its low 32 bits; a missing
                    // PackageInfo gives 0, while a thrown exception falls through to -1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        return if (pi != null) {
                            pi.longVersionCode.toInt()
                        } else 0
                    } else {
                        return if (pi != null) pi.versionCode else 0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return -1
            }

        @Throws(PackageManager.NameNotFoundException::class)
        private fun getPackageInfo(): PackageInfo? {
            // Returns null rather than throwing when init was not called; NameNotFoundException
            // from the package manager reaches the caller.
            val pm = context?.packageManager
            if (context != null) {
                val packageName = context!!.packageName
                if (packageName != null && pm != null) return pm.getPackageInfo(packageName, 0)
            }
            return null
        }

        fun localZoneTime(): Long {
            val calendar = Calendar.getInstance()
            // Passing the instant lets the zone apply daylight saving for that moment; at UTC+8
            // the result is the epoch millis plus 28,800,000, that is, local wall-clock time
            // expressed as millis.
            val offset = TimeZone.getDefault().getOffset(calendar.timeInMillis)
            val localZoneTime = calendar.timeInMillis + offset

            LogUtil.i(TAG) { "localZoneTime: --$localZoneTime" }

            return localZoneTime
        }

        fun setRichText(context: Context, textId: Int): SpannableString {
            val text = context.getString(textId)
            val span = SpannableString(text)
            val pattern = "\\d+s" // 匹配一个或多个数字后面接 's' 的模式

            val regex = pattern.toRegex()
            // Only the first match is colored: for "Retry in 30s, then 5s" the range 9..11 covers
            // "30s", and one is added because the end passed to setSpan is exclusive.
            val matchResult = regex.find(text)
            if (matchResult != null) {
                val start = matchResult.range.first
                val end = matchResult.range.last + 1
                // 应用颜色到匹配的文本范围
                span.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_color_64)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return span
        }
    }
}
