/*
 * Forwards an OTA bridge event to the view model's event handler, suspending until it returns.
 */
package com.syralix.larkc1.c6118.ui.setting.viewmodel

import com.syralix.larkc1.c6118.data.firmware.Legacy6118OtaEvent

internal suspend fun C6118FirmwareUpgradeViewModel.handleOtaBridgeEvent(event: Legacy6118OtaEvent) {
    handleOtaEvent(event)
}
