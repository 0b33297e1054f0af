/*
 * Returns the process-wide Application held by Utils, and reports whether the whole process is at
 * least in the STARTED lifecycle state.
 */
package com.syralix.larkc1.c6303.util

import android.app.Application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.blankj.utilcode.util.Utils

object BaseApplication {

    fun getMyApplication(): Application? {
        // Any Throwable from Utils.getApp is swallowed and becomes a null result.
        return try {
            Utils.getApp()
        } catch (e: Throwable) {
            null
        }
    }

    fun isInForeground(): Boolean {
        return ProcessLifecycleOwner.get().lifecycle.currentState
            .isAtLeast(Lifecycle.State.STARTED)
    }
}
