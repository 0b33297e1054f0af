/*
 * Intents for the firmware upgrade screen: start an upgrade from a list of OTA entries, interrupt
 * it, or retry the current target.
 */
package com.syralix.larkc1.c6118.ui.setting.contract

import com.syralix.application.common.base.IUiIntent
import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareOtaInfoBean

import java.util.ArrayList

sealed interface C6118FirmwareUpgradeIntent : IUiIntent {
    /**
     * Holds the OTA entries as a mutable java.util.ArrayList.
     */
    class StartUpgrade(
        val otaList: ArrayList<C6118FirmwareOtaInfoBean>
    ) : C6118FirmwareUpgradeIntent

    /**
     * Carries no data, so one shared object is used for every interrupt.
     */
    object InterruptUpgrade : C6118FirmwareUpgradeIntent

    object RetryCurrentTarget : C6118FirmwareUpgradeIntent
}
