/*
 * Intents for a pairing screen: remove one paired device by its numeric id, or start or stop the
 * heartbeat and pairing.
 */
package com.syralix.larkc1.c6303.viewmodel

import com.syralix.application.common.base.IUiIntent

sealed interface CancelPairDeviceIntent : IUiIntent {

    data class CancelPairDevice(val deviceId:Int) : CancelPairDeviceIntent
    object StartHeartBeat : CancelPairDeviceIntent
    object StopHeartBeat : CancelPairDeviceIntent
    object StartPairDevice : CancelPairDeviceIntent
    object StopPairDevice : CancelPairDeviceIntent
}
