/*
 * Moves from downloading to running the upgrade once all downloads end.
 */
package com.syralix.larkc1.c6118.ui.setting.viewmodel

internal fun C6118FirmwareUpgradeViewModel.onAllDownloadsFinished() {
    if (isInterrupted) return
    if (failureRetryMode == C6118FirmwareUpgradeViewModel.FailureRetryMode.RESTART_UPGRADE) {
        return
    }
    // A negative index means no target has started yet, so execution begins at the first target.
    startExecutionFromIndex(if (currentTargetIndex >= 0) currentTargetIndex else 0)
}
