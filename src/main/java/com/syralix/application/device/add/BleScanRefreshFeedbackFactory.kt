/*
 * Allows the refresh animation only when a manual refresh's scan really started.
 */
package com.syralix.application.device.add

internal object BleScanRefreshFeedbackFactory {
    fun shouldStartRefreshAnimation(
        isManualRefresh: Boolean,
        scanStartedSuccessfully: Boolean,
    ): Boolean {
        return isManualRefresh && scanStartedSuccessfully
    }
}
