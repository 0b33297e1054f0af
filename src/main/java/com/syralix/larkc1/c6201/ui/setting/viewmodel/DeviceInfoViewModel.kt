/*
 * Starts or stops the heartbeat loop on user request and forwards each heartbeat notification to
 * the UI. Heartbeats are emitted as MoreSettingUiState.HeartInfoState, not as a DeviceInfoUiState.
 * Any other notification type matches no branch and is dropped.
 */
package com.syralix.larkc1.c6201.ui.setting.viewmodel

import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingUiState
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.ProtocolData

class DeviceInfoViewModel : BaseViewModel6201<DeviceInfoIntent>() {
    override suspend fun handleUserIntent(intent: DeviceInfoIntent) {
        when (intent) {
            is DeviceInfoIntent.StartHeartIntent -> startHeartLoop()
            is DeviceInfoIntent.StopHeartIntent -> stopHeartLoop()
            else -> {

            }
        }
    }

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        when (result) {
            is ProtocolData.HeartBeatData -> {
                sendUiState { MoreSettingUiState.HeartInfoState(result.heartBeatData) }
            }
        }
    }
}
