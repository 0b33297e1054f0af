/*
 * Gives process-wide access to the Application from Utils, or null if getApp throws. It also
 * reports whether the process lifecycle is at least STARTED.
 */
package com.syralix.larkc1.c6201.util

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.blankj.utilcode.util.Utils

object BaseApplication {

    val myApplication: Application?
        get() = try {
            Utils.getApp()
        } catch (_: Throwable) {
            null
        }

    fun isInForeground(): Boolean {
        return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }
}
