/*
 * Intents for device switching: start with a time value, stop, set the main Rx by position, and
 * set an LED control value for a position.
 */
package com.syralix.larkc1.c6303.viewmodel.userintent

import com.syralix.application.common.base.IUiIntent

sealed interface MasterDeviceSwitchIntent : IUiIntent {

    class OnStartIntent(
        val time: Int
    ) : MasterDeviceSwitchIntent
    object OnStopIntent : MasterDeviceSwitchIntent
    class SetMainRxIntent(val position: Int) : MasterDeviceSwitchIntent
    class SetUiConnectLedCtrlIntent(val position: Int,val ctrl:Int) : MasterDeviceSwitchIntent
}
