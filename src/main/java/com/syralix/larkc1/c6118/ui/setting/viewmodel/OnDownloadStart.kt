/*
 * Resets the page to zero progress with a preparing message when downloading begins.
 */
package com.syralix.larkc1.c6118.ui.setting.viewmodel

import com.syralix.larkc1.shared_resource.R

internal fun C6118FirmwareUpgradeViewModel.onDownloadStart() {
    updatePageState(
        progress = 0,
        progressTips = string(R.string.c6118_fw_progress_preparing)
    )
}
