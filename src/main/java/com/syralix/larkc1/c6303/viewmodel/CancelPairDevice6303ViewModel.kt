/*
 * Turns pairing intents into 6303 protocol commands sent through the inherited messenger. It
 * reports the device's answer to a clear-pair request back to the UI as a DeletePairState carrying
 * its success flag.
 */
package com.syralix.larkc1.c6303.viewmodel

import com.syralix.application.service.listener.DeviceDataType
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLClearPairDeviceEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class CancelPairDevice6303ViewModel : BaseViewModel6303<CancelPairDeviceIntent>() {
    override suspend fun handleUserIntent(intent: CancelPairDeviceIntent) {
        when (intent) {
            is CancelPairDeviceIntent.CancelPairDevice -> {
                // The device id is narrowed to a byte before it is wrapped in the clear-pair
                // entity.
                obtainMessenger().clearPairDevice(HLClearPairDeviceEntity(intent.deviceId.toByte()))
            }

            is CancelPairDeviceIntent.StartPairDevice -> {
                obtainMessenger().startPairDevice()
            }

            is CancelPairDeviceIntent.StopPairDevice -> {
                obtainMessenger().stopPairDevice()
            }

            is CancelPairDeviceIntent.StartHeartBeat -> {
                // Asks for heart info once right away, then starts the periodic loop at its
                // current interval.
                obtainMessenger().getHeartInfo()
                startHeartLoop()
            }

            is CancelPairDeviceIntent.StopHeartBeat -> {
                stopHeartLoop()
            }

            else -> {}
        }
    }

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        // Only clear-pair responses are handled here; the base class has already cached heartbeat
        // data before this runs.
        if (result is ProtocolData.HLClearPairDeviceResponse) {
            LogUtil.i(TAG) { "HLClearPairDeviceResponse: " + result.isSuc }
            sendUiState { CancelPairDeviceUiState.DeletePairState(result.isSuc) }
        }
    }


}
