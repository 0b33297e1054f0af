/*
 * Intents for the hot shoe upgrade flow: check versions, start OTA, and start or stop heart.
 */
package com.syralix.larkc1.c6303.viewmodel.userintent

import com.syralix.application.common.base.IUiIntent
import com.syralix.application.httpcommon.entities.Firmware6303Info

sealed interface HotShoeUpgrade6303Intent : IUiIntent {
    /**
     * Unlike the other StartDeviceOta types, this one also carries a device mode and a system
     * value; hotShop may stay null.
     */
    class StartDeviceOta(
        val upgradeDeviceMode: Int,
        val upgradeSystem: Int,
        var hotShop: Firmware6303Info? = null
    ) : HotShoeUpgrade6303Intent

    class CheckDeviceVersion() : HotShoeUpgrade6303Intent
    object StartHeartIntent : HotShoeUpgrade6303Intent
    object StopHeartIntent : HotShoeUpgrade6303Intent
}
