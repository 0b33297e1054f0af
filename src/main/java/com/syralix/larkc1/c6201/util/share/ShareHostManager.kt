/*
 * Tracks the resumed activity and the last resumed activity that may host the share dialog, using
 * weak references so tracking never keeps an activity alive. Lifecycle callbacks update both
 * references. getCurrentShareHostActivity answers for the foreground activity, and
 * getRecentShareHostActivity answers for an earlier host behind it. Eligibility combines the
 * foreground flag from ShareHostEnvironment with class-based exclusions.
 */
package com.syralix.larkc1.c6201.util.share

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.syralix.larkc1.c6201.ui.guide.GuideHelp
import com.syralix.larkc1.c6201.ui.share.ShareDisplayActivity
import com.syralix.larkc1.c6201.ui.share.ShareEntryActivity
import com.syralix.util.LogUtil
import java.lang.ref.WeakReference

internal object ShareHostManager {
    /**
     * 排除不能作为分享宿主的页面。
     */
    private val NON_SHARE_HOST_ACTIVITY_SIMPLE_NAMES = setOf(
        "LoginActivity"
    )

    private const val HOST_SPLASH_ACTIVITY_CLASS_NAME = "com.syralix.larkc1.MainActivity"

    private var currentForegroundActivityRef: WeakReference<Activity>? = null
    private var recentShareHostActivityRef: WeakReference<FragmentActivity>? = null

    @JvmStatic
    fun onActivityResumed(activity: Activity) {
        // Every resumed activity becomes current, but only a candidate replaces the recent host.
        // An excluded page such as ShareEntryActivity therefore leaves the previous host recorded.
        currentForegroundActivityRef = WeakReference(activity)
        if (isShareHostActivityCandidate(activity)) {
            recentShareHostActivityRef = WeakReference(activity as FragmentActivity)
        }
    }

    @JvmStatic
    fun onActivityPaused(activity: Activity) {
        // Clears only when the paused activity is still the recorded one, so a callback for an
        // older activity leaves a newer reference in place.
        if (currentForegroundActivityRef?.get() === activity) {
            currentForegroundActivityRef = null
        }
    }

    @JvmStatic
    fun onActivityDestroyed(activity: Activity) {
        if (currentForegroundActivityRef?.get() === activity) {
            currentForegroundActivityRef = null
        }
        if (recentShareHostActivityRef?.get() === activity) {
            recentShareHostActivityRef = null
        }
    }

    @JvmStatic
    fun getCurrentShareHostActivity(): FragmentActivity? {
        val activity = currentForegroundActivityRef?.get()
        return if (canHostShareDialog(activity)) activity as FragmentActivity else null
    }

    @JvmStatic
    fun getRecentShareHostActivity(): FragmentActivity? {
        // Returns null when the recent host is also the current one, because that case belongs to
        // getCurrentShareHostActivity. Finishing or destroyed hosts are dropped too.
        val activity = recentShareHostActivityRef?.get() ?: return null
        if (activity === currentForegroundActivityRef?.get()) {
            return null
        }
        return activity.takeUnless { !isShareHostActivityCandidate(it) || it.isFinishing || it.isDestroyed }
    }

    @JvmStatic
    fun moveActivityTaskToFront(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        val applicationContext = ShareHostEnvironment.getApplicationContext() ?: return false
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return false
        val targetActivityClassName = activity.javaClass.name
        // A task matches by task id, or when the activity's class name is its top or base
        // activity. The first match is moved to front.
        val appTask = activityManager.appTasks.firstOrNull { appTask ->
            val taskInfo = appTask.taskInfo
            taskInfo.id == activity.taskId ||
                taskInfo.topActivity?.className == targetActivityClassName ||
                taskInfo.baseActivity?.className == targetActivityClassName
        } ?: return false
        // A throw from moveToFront is logged and reported as false.
        return try {
            appTask.moveToFront()
            true
        } catch (throwable: Throwable) {
            LogUtil.w("ShareHostManager") {
                "moveActivityTaskToFront failed: ${throwable.message}"
            }
            false
        }
    }

    @JvmStatic
    fun canHostShareDialog(activity: Activity?): Boolean {
        return ShareHostEnvironment.isAppInForeground() &&
            activity is FragmentActivity &&
            isShareHostActivityCandidate(activity) &&
            !activity.isFinishing &&
            !activity.isDestroyed
    }

    @JvmStatic
    fun isShareHostActivityCandidate(activity: Activity): Boolean {
        // Excludes the splash MainActivity by full class name, the share entry and display pages,
        // guide pages, and any class whose simple name is in the set above.
        return activity is FragmentActivity &&
            activity.javaClass.name != HOST_SPLASH_ACTIVITY_CLASS_NAME &&
            activity !is ShareEntryActivity &&
            activity !is ShareDisplayActivity &&
            !GuideHelp.isGuideActivity(activity.javaClass.name) &&
            activity.javaClass.simpleName !in NON_SHARE_HOST_ACTIVITY_SIMPLE_NAMES
    }
}
