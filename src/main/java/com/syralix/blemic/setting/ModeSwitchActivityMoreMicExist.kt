/*
 * Follows the same one-second-wait check as the mode-switch flow: an RX_ONLY result opens the
 * not-found-mic dialog, otherwise the heartbeat stops and the device upgrade begins with progress
 * tracking.
 */
package com.syralix.blemic.setting

import com.syralix.blemic.device.DeviceConnectVariable
import kotlinx.coroutines.delay

internal suspend fun ModeSwitchActivity.moreMicExistAfterDelay() {
    delay(1000)
    if (checkDeviceType() == DeviceConnectVariable.UpgradeDeviceType.RX_ONLY.type) {
        showNotFoundMicDialog(pairDialogPopCount, {
            stopSendHeart()
            removeTxDevice()
            sendRxIntoSwitch()
        }, {
            sendRxIntoPair()
            showFinishPairDialog()
        })
    } else {
        // Here and in the first dialog path, the heartbeat stops before any further device command
        // is sent.
        stopSendHeart()
        sendUpgradeDevice()
        startUpdateProgress()
    }
}
