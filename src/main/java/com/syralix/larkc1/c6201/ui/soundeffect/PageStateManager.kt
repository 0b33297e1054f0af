/*
 * Routes a remote-control style key toward the track page and closes certain pages, acting on the
 * activity that is on top. jumpToFragmentFromViewModel hands the top activity to
 * handleRemoteControlJump. That method asks ServiceManager.c6201() whether the foreground class is
 * the home activity: if so the key travels as a JumpInfo on the default EventBus, otherwise home
 * is started. closeSpecifyPage asks the same service before finishing the top activity.
 */
package com.syralix.larkc1.c6201.ui.soundeffect

import android.app.ActivityManager
import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.service.ServiceManager
import com.syralix.protocol.core.sound.data.MusicStyleKeyEntity
import com.syralix.util.LogUtil
import org.greenrobot.eventbus.EventBus

object PageStateManager {
    /**
     * Event payload that wraps the key so a subscriber on the home screen can receive it.
     */
    data class JumpInfo(val data: MusicStyleKeyEntity)

    fun getCurrentForegroundActivity(context: Context): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        /**
         * appTasks lists only this app's own tasks; the top activity of the first one is taken,
         * giving null when there are no tasks or no task info.
         */
        val appTasks = am.appTasks
        if (appTasks.isNotEmpty()) {
            return appTasks[0].taskInfo?.topActivity?.className
        }
        return null
    }

    fun isActivityInForeground(context: Context,activityClassName: String): Boolean {
        val topActivity = getCurrentForegroundActivity(context)
        return topActivity == activityClassName
    }

    private fun handleRemoteControlJump(context: Context, value: MusicStyleKeyEntity) {
        val topActivity = getCurrentForegroundActivity(context)
        // A null class name is turned into an empty string before the home check.
        val isHome = ServiceManager.c6201().isHomeActivity(topActivity.orEmpty())
        if (isHome) {
            LogUtil.d("TuningTrackViewModel") { "isActivityInForeground" }
            // 1016: event that opens the track page on the home screen
            EventBus.getDefault()
                .post(MessageCommonEvent(1016,JumpInfo(data = value)))
        } else {
            LogUtil.d("TuningTrackViewModel") { "startTrackFragment" }
            ServiceManager.c6201().startHome(context, null, true)
        }
    }

    fun jumpToFragmentFromViewModel(value: MusicStyleKeyEntity) {
        val topActivity = ActivityUtils.getTopActivity()!!
        handleRemoteControlJump(topActivity, value)
    }

    fun closeSpecifyPage():Boolean {
        ActivityUtils.getTopActivity()?.let { activity ->
            val className = activity.javaClass.name
            val isProfessionalActivity =
                ServiceManager.c6201().isProfessionalActivity(className)
            if (isProfessionalActivity) {
                ActivityUtils.finishActivity(
                    activity
                )
                return true
            }
        }
        // Reached when there is no top activity or it is not a professional one, so nothing was
        // finished.
        return false
    }
}
