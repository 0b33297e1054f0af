package com.syralix.larkc1.ui.connect

import com.syralix.application.service.ServiceManager

object ShareAutoNavigationGuard {
    /**
     * True when c6201() reports a pending share request or a share auto-navigation block; the
     * second check is skipped if the first is true.
     */
    fun isShareFlowActive(): Boolean {
        return ServiceManager.c6201().hasPendingShareRequest() ||
            ServiceManager.c6201().shouldBlockShareAutoNavigation()
    }
}
