/*
 * Wraps Unicorn SDK calls: options builds the configuration that installs the permission handler,
 * intoUnicorn opens the service screen, and the last two methods delegate directly.
 */
package com.syralix.feedback.manager

import android.content.Context
import android.util.Log
import com.syralix.business.feedback.R
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFOptions
import com.qiyukf.unicorn.api.event.EventProcessFactory
import com.qiyukf.unicorn.api.event.SDKEvents

object OnlineServiceManager {
    const val TAG = "OnlineServiceManager"

    /**
     * Opens the service screen titled with online_service and tagged with a fixed ConsultSource,
     * logging first whether the service reports itself available.
     */
    fun intoUnicorn(context: Context) {
        val title: String = context.resources.getString(R.string.online_service)
        val  source = ConsultSource(
            "sourceUrl", title, "custom information string"
        )
        Log.i(TAG, "initView: 开启在线客服 = ${Unicorn.isServiceAvailable()}")
        Unicorn.openServiceActivity(context, title, source)
    }

    fun options(context: Context): YSFOptions {
        return YSFOptions().apply {
            statusBarNotificationConfig = StatusBarNotificationConfig()
            sdkEvents = SDKEvents()
            val event = DemoRequestPermissionEvent(context)
            // One handler is made per options call and returned for every event of type 5, so its
            // flags persist across those events; every other type gets null.
            sdkEvents.eventProcessFactory = object : EventProcessFactory {
                override fun eventOf(eventType: Int): DemoRequestPermissionEvent? {
                    return if (eventType == 5) { // 仅拦截请求权限的处理
                        event
                    } else null
                }
            }
        }
    }

    fun clearCache() {
        Unicorn.clearCache()
    }

    fun logout() {
        Unicorn.logout()
    }
}
