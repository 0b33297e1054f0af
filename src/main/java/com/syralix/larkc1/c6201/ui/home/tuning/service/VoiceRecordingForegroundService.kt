/*
 * A started-only foreground service that shows a silent, ongoing, low-priority notification while
 * it runs; tapping the notification opens a home activity named by class string. Callers use the
 * companion's start and stop, which always go through the application context. Order matters:
 * start issues startForegroundService, onCreate makes sure the notification channel exists, and
 * onStartCommand then posts the notification through startForeground. The notification must not be
 * built before the channel exists on API 26 and up. stopService ends the foreground state and
 * removes the notification.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.syralix.larkc1.shared_resource.R
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class VoiceRecordingForegroundService : Service() {

    /**
     * Returning null means clients cannot bind, so the service runs only while started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        // A service launched with startForegroundService must call startForeground soon after, or
        // the platform raises an error. START_NOT_STICKY stops the system from recreating the
        // service after its process is killed.
        startForeground(NOTIFICATION_ID, buildNotification())
        return START_NOT_STICKY
    }

    companion object {
        private const val TAG = "VoiceRecordingForegroundService"
        private const val CHANNEL_ID = "voice_recording_microphone"
        private const val NOTIFICATION_ID = 6201001

        /**
         * Returns true only if the start request ran without throwing. For example, a platform
         * refusal to start a foreground service is caught, logged, and returns false.
         */
        fun start(context: Context): Boolean {
            return runCatching {
                val appContext = context.applicationContext
                ContextCompat.startForegroundService(
                    appContext,
                    Intent(appContext, VoiceRecordingForegroundService::class.java)
                )
            }.onFailure { throwable ->
                LogUtil.e(TAG) { "start failed: ${throwable.message}" }
            }.isSuccess
        }

        /**
         * Any failure is logged and swallowed, so callers never see an exception from stopping.
         */
        fun stop(context: Context) {
            runCatching {
                val appContext = context.applicationContext
                appContext.stopService(
                    Intent(appContext, VoiceRecordingForegroundService::class.java)
                )
            }.onFailure { throwable ->
                LogUtil.e(TAG) { "stop failed: ${throwable.message}" }
            }
        }
    }

    private fun buildNotification(): Notification = NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(com.syralix.larkc1.c6201.R.drawable.icon_audio_record_start)
        .setContentTitle(getString(R.string.try_use_micphone_speak))
        .setContentText(getString(R.string.micPhone_distance))
        .setContentIntent(buildContentIntent())
        .setOngoing(true)
        .setSilent(true)
        .setPriority(NotificationCompat.PRIORITY_LOW)
        .setCategory(NotificationCompat.CATEGORY_SERVICE)
        .build()

    private fun buildContentIntent(): PendingIntent {
        // The V3 home is named as C6201ServiceImpl names the screens it opens.
        val intent = Intent().setClassName(this, "com.syralix.larkc1.c6201.v3.ui.home.HLDeviceVolTrack6201V3Activity").apply {
            // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the activity and removes
            // activities above it, rather than stacking a new copy.
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // FLAG_IMMUTABLE is required for apps targeting Android 12 and up. FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing PendingIntent that has request code 0.
        val pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        PushAutoTrackHelper.hookIntentGetActivity(this, 0, intent, pendingFlags)
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            pendingFlags
        )
        // The analytics helper gets the same arguments as getActivity, both before and after the
        // call, plus the PendingIntent that was created.
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, this, 0, intent, pendingFlags)
        return pendingIntent
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26, so older builds skip this step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val manager = getSystemService(NotificationManager::class.java) ?: return
        // The channel is created only when it is absent. Its name reuses the notification title
        // string.
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    getString(R.string.try_use_micphone_speak),
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }
    }
}
