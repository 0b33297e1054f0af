/*
 * Stores where a finished download was saved on the matching firmware entry. It then shows that
 * target as downloaded and waiting.
 */
package com.syralix.larkc1.c6118.ui.setting.viewmodel

import com.syralix.util.LogUtil
import java.io.File

internal fun C6118FirmwareUpgradeViewModel.onDownloadFinished(path: String?, url: String) {
    if (isInterrupted) return
    // Callbacks after an interruption, or for URLs not in the list, do nothing.
    val item = firmwareList.firstOrNull { it.otaFileUrl == url } ?: return
    item.otaFilePath = path ?: ""
    val file = path?.let(::File)
    LogUtil.i(TAG) {
        "downloadFilesSequentially onFinish target=${item.target}, packageCode=${item.packageCode}, versionValue=${item.versionValue}, path=$path, exists=${file?.exists()}, size=${file?.length()}, url=${url.take(120)}"
    }
    showTargetDownloadSuccessThenWaiting(item.target)
}
