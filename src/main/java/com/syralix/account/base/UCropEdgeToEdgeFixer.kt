package com.syralix.account.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup

/**
 * The avatar crop screen (uCrop's UCropActivity) draws under the system bars on edge-to-edge
 * devices; this pads its content by the system bar insets when it starts.
 */
internal object UCropEdgeToEdgeFixer : Application.ActivityLifecycleCallbacks {

    private const val UCROP_ACTIVITY = "com.yalantis.ucrop.UCropActivity"

    private var registered = false

    fun register(application: Application) {
        if (registered) return
        registered = true
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity.javaClass.name != UCROP_ACTIVITY) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) ?: return
        content.fitsSystemWindows = true
        content.requestApplyInsets()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
