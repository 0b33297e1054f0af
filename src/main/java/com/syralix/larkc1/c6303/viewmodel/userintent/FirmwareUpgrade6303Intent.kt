/*
 * Intents for the firmware upgrade flow: check versions, start OTA, stop or leave the upgrade, and
 * start or stop heart.
 */
package com.syralix.larkc1.c6303.viewmodel.userintent

import com.syralix.application.common.base.IUiIntent
import com.syralix.application.httpcommon.entities.Firmware6303Info

sealed interface FirmwareUpgrade6303Intent : IUiIntent {
    /**
     * hotShop is a mutable var with a null default, so it can be left empty or set after
     * construction.
     */
    class StartDeviceOta(
        var hotShop: Firmware6303Info? = null
    ) : FirmwareUpgrade6303Intent

    class CheckDeviceVersion() : FirmwareUpgrade6303Intent
    object UserExitUpgrade : FirmwareUpgrade6303Intent
    object StopUpgrade : FirmwareUpgrade6303Intent
    object StartHeartIntent : FirmwareUpgrade6303Intent
    object StopHeartIntent : FirmwareUpgrade6303Intent
}
