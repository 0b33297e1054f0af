/*
 * Applies a download progress callback. It marks the matching entry as downloading at the given
 * percent and shows the same percent and a downloading tip on the page.
 */
package com.syralix.larkc1.c6118.ui.setting.viewmodel

import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareUpgradeState
import com.syralix.util.LogUtil

internal fun C6118FirmwareUpgradeViewModel.onDownloadProgress(progress: Int, url: String) {
    if (isInterrupted) return
    val item = firmwareList.firstOrNull { it.otaFileUrl == url } ?: return
    // Log only at 25% steps
    if (progress == 0 || progress == 100 || progress % 25 == 0) {
        LogUtil.i(TAG) {
            "downloadFilesSequentially onProgress target=${item.target}, packageCode=${item.packageCode}, versionValue=${item.versionValue}, progress=$progress, path=${item.otaFilePath}, url=${url.take(120)}"
        }
    }
    // The target and page updates run on every callback, whether or not a log line was written.
    updateTargetItem(item.target, C6118FirmwareUpgradeState.DOWNLOADING, progress)
    updatePageState(
        progress = progress,
        progressTips = buildProgressTips(item.target, C6118FirmwareUpgradeViewModel.ProgressTipsStage.DOWNLOADING)
    )
}
