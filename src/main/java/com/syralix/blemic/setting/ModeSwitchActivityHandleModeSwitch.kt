/*
 * After a one-second wait, starts the download directly unless checkDeviceType reports RX_ONLY, in
 * which case the not-found-mic dialog offers two paths.
 */
package com.syralix.blemic.setting

import com.syralix.blemic.device.DeviceConnectVariable
import kotlinx.coroutines.delay

internal suspend fun ModeSwitchActivity.handleModeSwitchAfterDelay() {
    delay(1000)
    if (checkDeviceType() == DeviceConnectVariable.UpgradeDeviceType.RX_ONLY.type) {
        // The first path drops the TX device and then downloads; the second sends the RX back into
        // pairing and shows the finish dialog.
        showNotFoundMicDialog(pairDialogPopCount, {
            removeTxDevice()
            startDownload()
        }, {
            sendRxIntoPair()
            showFinishPairDialog()
        })
    } else {
        startDownload()
    }
}
