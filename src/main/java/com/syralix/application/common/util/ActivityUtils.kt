/*
 * Reads the class name of the top activity in the running task list through
 * ActivityManager.getRunningTasks. Null is returned when the list is too short, when the task has
 * no top activity, or when the call throws; a thrown exception is logged and not rethrown.
 */
package com.syralix.application.common.util

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import com.syralix.util.LogUtil

fun getSecondSystemShowingActivity(): String? {
    try {
        val activityManager =
            com.blankj.utilcode.util.Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Asks for at most two tasks; index 1 is the task just behind the foremost one, so a list
        // with fewer than two entries gives null.
        val taskList = activityManager.getRunningTasks(2)
        if ((taskList?.size ?: 0) > 1) {
            val componentName: ComponentName = taskList[1].topActivity ?: return null
            return componentName.className
        }
    } catch (e: Exception) {
        LogUtil.e("Utils", { "getSecondSystemShowingActivity: " }, { e })
    }
    return null
}

fun getTopSystemShowingActivity(): String? {
    try {
        val activityManager =
            com.blankj.utilcode.util.Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val taskList = activityManager.getRunningTasks(1)
        if (taskList != null && taskList.isNotEmpty()) {
            val componentName: ComponentName = taskList[0].topActivity ?: return null
            return componentName.className
        }
    } catch (e: Exception) {
        LogUtil.e("Utils", { "getSecondSystemShowingActivity: " }, { e })
    }
    return null
}
