/*
 * Intents for an upgrade flow with a version check, OTA start, user exit and stop, but no heart
 * cases.
 */
package com.syralix.larkc1.c6303.viewmodel.userintent

import com.syralix.application.common.base.IUiIntent
import com.syralix.application.httpcommon.entities.Firmware6303Info

sealed interface HotShopUpgrade6303Intent : IUiIntent {

    /**
     * hotShop is a mutable var whose default is null.
     */
    class StartDeviceOta(
        var hotShop: Firmware6303Info? = null
    ) : HotShopUpgrade6303Intent

    class CheckDeviceVersion() : HotShopUpgrade6303Intent
    object UserExitUpgrade : HotShopUpgrade6303Intent

    object StopUpgrade : HotShopUpgrade6303Intent

}
