/*
 * Delegates to ServiceManager.c6201() to sync custom preset styles after login.
 */
package com.syralix.larkc1.ui.connect

import com.syralix.application.service.ServiceManager

/**
 * 登录后同步自定义风格
 */
fun syncPresetStylesAfterLogin() {
    ServiceManager.c6201().syncMyPresetStylesAfterLogin()
}
