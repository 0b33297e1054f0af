/*
 * Turns device notifications into UI states and user intents into device commands for the
 * silent-setting screen. Heartbeat and professional music style notifications each become their
 * own UI state, and any other notification is dropped. The init intent starts the heartbeat loop
 * and requests the current music style.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.viewmodel

import com.syralix.application.common.base.IUiIntent
import com.syralix.application.common.base.InitDataIntent
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.ProtocolData

class SilentSettingViewModel : BaseViewModel6201<IUiIntent>() {
    companion object {
        private const val TAG = "SilentSettingViewModel"
    }
    override suspend fun handleNotification(
        result: IProtocolData,
        type: DeviceDataType
    ) {
      // Only these two notification types emit a state; every other result falls to the empty
      // branch and leaves the UI unchanged.
      when (result) {
          is ProtocolData.HeartBeatData -> {
              sendUiState {
                  SilentSettingUiState.HeartInfoState(result.heartBeatData)
              }
          }
          is ProtocolData.HlAudioProfessionalMusicStyleData -> {
              sendUiState {
                  SilentSettingUiState.ProfessionMusicStyleState(result.value)
              }
          }
          else -> {}
      }
    }


    override suspend fun handleUserIntent(intent: IUiIntent) {
        when (intent) {
            is InitDataIntent -> {
               // Init does two things: it starts the heartbeat loop, and it asks the device for
               // the current professional music style.
               startHeartLoop()
                obtainMessenger().getAudioProfessionalMusicStyle()
            }
            is SilentSettingIntent.SetRemoteControlIntent -> {
                // The remote control value from the intent goes straight to the messenger, with no
                // check or change here.
                obtainMessenger().setRemoteControlReplay(intent.remoteControl)
            }
           else -> {}
        }
    }
}
