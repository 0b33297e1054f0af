/*
 * Exposes a single install(application) entry point whose body is empty, so calling it currently
 * does nothing.
 */
package com.syralix.larkc1.utils

import android.app.Application

object LeakCanaryBootstrap {
    private const val TAG = "LeakCanaryBootstrap"
    private const val DEBUG_INSTALLER_CLASS = "com.syralix.larkc1.debug.leak.LeakCanaryDebugInstaller"
    private const val DEBUG_INSTALLER_METHOD = "install"

    fun install(application: Application) {
        // 当前不执行任何安装
    }
}
