/*
 * A screen ViewModel that turns two user intents into device messages and turns incoming device
 * protocol data into UI states. User intents go out through sendMsgToDevice, using the messenger
 * from obtainMessenger. Replies and heartbeats come back through handleNotification. Each reply is
 * matched by its concrete ProtocolData type and wrapped in a matching InstrumentAdjustUiState.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.viewmodel

import com.syralix.application.common.base.IUiIntent
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.home.tuning.contract.InstrumentAdjustIntent
import com.syralix.larkc1.c6201.ui.home.tuning.contract.InstrumentAdjustUiState
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.ProtocolData

class InstrumentAdjustViewModel : BaseViewModel6201<IUiIntent>() {


    /**
     * The Get intent queries the novice audio settings, and the Set intent sends intent.data
     * unchanged. Any other intent type does nothing.
     */
    override suspend fun handleUserIntent(intent: IUiIntent) {
        if (intent is InstrumentAdjustIntent.GetInstrumentSimpleModeIntent) {
            return sendMsgToDevice { obtainMessenger().getAudioNovice() }
        }
        if (intent is InstrumentAdjustIntent.SetInstrumentSimpleModeIntent) {
            return sendMsgToDevice {
                obtainMessenger().setAudioNovice(intent.data)
            }
        }

    }

    /**
     * The checks are tried in order, and the first matching type emits one UI state and returns.
     * Data of any other type emits nothing.
     */
    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
            if (result is ProtocolData.HeartBeatData) {
                sendUiState {
                    InstrumentAdjustUiState.HeartInfoState(result.heartBeatData)
                }
                return
            }
            // The two Set responses pass through only the device's isSuc flag, so the UI learns
            // whether the write succeeded but not what value was applied.
            if (result is ProtocolData.SetAudioNoviceResponseData) {
                sendUiState {
                    InstrumentAdjustUiState.SetAudioNoviceResponseState(result.isSuc)
                }
                return
            }
            if (result is ProtocolData.SetMusicStyleResponseData) {
                sendUiState {
                    InstrumentAdjustUiState.SetMusicStyleResponseState(result.isSuc)
                }
                return
            }
            if (result is ProtocolData.HlAudioNoviceParamData) {
                sendUiState {
                    InstrumentAdjustUiState.GetInstrumentSimpleModeData(result.value)
                }
                return
            }
            if (result is ProtocolData.HlAudioNoviceAndProfessionalParamData) {
                sendUiState {
                    InstrumentAdjustUiState.GetInstrumentSimpleModeAndProfessionalModeData(result.value)
                }
                return
            }

            if (result is ProtocolData.HlOpenAndCloseMusicStyleData) {
                sendUiState {
                    InstrumentAdjustUiState.OpenAndCloseMusicStyleStatus(result.value)
                }
                return
            }

    }
    
}
