/*
 * A microphone-tuning ViewModel that forwards user intents to the device and maps device protocol
 * data onto MicAdjustUiState values. InitIntent also starts a listener on the shared remote button
 * events. Each button event of type 2 triggers two messenger queries, one for the novice settings
 * and one for the novice plus professional music style settings. Incoming protocol data is handled
 * in handleNotification: each recognised type becomes exactly one UI state, and every other type
 * is dropped.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.viewmodel

import androidx.lifecycle.viewModelScope

import com.syralix.application.common.base.IUiIntent
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.home.tuning.contract.MicAdjustIntent
import com.syralix.larkc1.c6201.ui.home.tuning.contract.MicAdjustUiState
import com.syralix.larkc1.c6201.ui.remote.RemoteSharedFlowManager
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

import kotlinx.coroutines.launch

class MicAdjustViewModel : BaseViewModel6201<IUiIntent>() {


    /**
     * Every InitIntent launches another collector, so sending it twice makes each type-2 event
     * trigger the queries twice.
     */
    override suspend fun handleUserIntent(intent: IUiIntent) {
        if (intent is MicAdjustIntent.InitIntent) {
            return initCollect()
        }

        if (intent is MicAdjustIntent.GetMicSimpleModeIntent) {
            return sendMsgToDevice { obtainMessenger().getAudioNovice() }
        }
        if (intent is MicAdjustIntent.SetMicSimpleModeIntent) {
            return sendMsgToDevice {
                obtainMessenger().setAudioNovice(intent.data)
            }
        }
    }


    /**
     * The collector runs in viewModelScope, so it lasts until the ViewModel is cleared, when its
     * scope is cancelled.
     */
    private fun initCollect() {
        viewModelScope.launch {
            RemoteSharedFlowManager.curButtonEvent.collect {
                // Only events whose type equals 2 cause work, and every other type is ignored. The
                // reverb volume is only logged, never sent to the UI.
                if (it.type == 2){
                    LogUtil.d(TAG){ "now reverb vol: ${it.reverbVol}" }
                    // These two queries go straight through the messenger rather than through
                    // sendMsgToDevice, unlike the intent handlers above.
                    obtainMessenger().getAudioNovice()
                    obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
                }
            }
        }

    }

    /**
     * The checks run in order, and the first type that matches sends a single UI state and
     * returns. Any unmatched data produces nothing.
     */
    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {

            if (result is ProtocolData.HeartBeatData) {
                sendUiState {
                    MicAdjustUiState.HeartInfoState(result.heartBeatData)
                }
                return
            }

            if (result is ProtocolData.HlAudioNoviceParamData) {
                LogUtil.i(TAG) {
                    "receiveData HlAudioNoviceParamData"
                }
                LogUtil.d(TAG) { "HlAudioNoviceParamData : ${result.value}" }
                sendUiState {
                    MicAdjustUiState.GetMicSimpleModeData(result.value)
                }
                return
            }

            // The Set responses forward only the success flag the device reports.
            if (result is ProtocolData.SetAudioNoviceResponseData) {
                sendUiState {
                    MicAdjustUiState.SetAudioNoviceResponseState(result.isSuc)
                }
                return
            }

            if (result is ProtocolData.SetMusicStyleResponseData) {
                sendUiState {
                    MicAdjustUiState.SetMusicStyleResponseState(result.isSuc)
                }
                return
            }

            if (result is ProtocolData.HlOpenAndCloseMusicStyleData) {
                sendUiState {
                    MicAdjustUiState.OpenAndCloseMusicStyleStatus(result.value)
                }
                return
            }

            // The full value is forwarded to the UI, and only its professionalMode field is
            // logged.
            if (result is ProtocolData.HlAudioNoviceAndProfessionalParamData) {

                LogUtil.d(TAG){
                    "设备曲风参数  = ${result.value.professionalMode} "
                }


                sendUiState {
                    MicAdjustUiState.GetMicSimpleModeAndProfessionalModeData(result.value)
                }
                return
            }

    }
    
}
