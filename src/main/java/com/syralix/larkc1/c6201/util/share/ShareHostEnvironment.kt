/*
 * Holds the application context and a foreground flag as volatile process-wide state. attach and
 * the foreground and background callbacks write them, and any thread can read them; the context
 * starts null and the flag false.
 */
package com.syralix.larkc1.c6201.util.share

import android.content.Context

internal object ShareHostEnvironment {
    @Volatile
    private var applicationContext: Context? = null

    @Volatile
    private var isAppInForeground: Boolean = false

    fun attach(context: Context) {
        applicationContext = context.applicationContext
    }

    fun getApplicationContext(): Context? = applicationContext

    fun onAppForegrounded() {
        isAppInForeground = true
    }

    fun onAppBackgrounded() {
        isAppInForeground = false
    }

    fun isAppInForeground(): Boolean = isAppInForeground
}
