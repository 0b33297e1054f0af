/*
 * Handles a failed download: it finds the firmware entry by its URL, removes that entry's
 * downloaded file, marks the target failed with zero progress, and then shows the retry state.
 */
package com.syralix.larkc1.c6118.ui.setting.viewmodel

import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareUpgradeState
import com.syralix.util.LogUtil

internal fun C6118FirmwareUpgradeViewModel.onDownloadFailed(url: String, errorInfo: String) {
    if (isInterrupted) return
    // Callbacks for URLs that are not in the firmware list are ignored.
    val item = firmwareList.firstOrNull { it.otaFileUrl == url } ?: return
    cleanupFailedDownloadFile(item)
    updateTargetItem(
        target = item.target,
        state = C6118FirmwareUpgradeState.DOWNLOAD_FAILURE,
        progress = 0
    )
    showDownloadRetryState()
    LogUtil.e(TAG) {
        "downloadFilesSequentially onFail target=${item.target}, packageCode=${item.packageCode}, versionValue=${item.versionValue}, path=${item.otaFilePath}, url=${url.take(120)}, error=$errorInfo, show running retry action"
    }
}
