/*
 * Defines the results the remote control panel can receive: key lists, paired devices, microphone
 * and room volume replies, heart data and sound chain VU data. Each type wraps one payload, so an
 * observer branches on the type and reads its fields. StreamOutVolumeState also carries a wireless
 * slider flag that is false unless set.
 */
package com.syralix.larkc1.c6201.ui.remote

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.ui.remote.model.PairedDeviceInfo
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

interface RemoteControlPanelUiState: IUiState {
    class KeyInfo(val remoteKeyList: List<RemoteControlKey>): RemoteControlPanelUiState
    class BatteryRefreshState(val devices: List<PairedDeviceInfo>): RemoteControlPanelUiState

    /** 麦克风增益回复 */
    class StreamInVolumeState(val data: HLAudioInVoiceEntity) : RemoteControlPanelUiState
    /** 房间音量回复（耳机/喇叭） */
    class StreamOutVolumeState(
        val data: HLAudioOutVoiceEntity,
        val suppressWirelessSlider: Boolean = false,
    ) : RemoteControlPanelUiState
    /**
     * Wraps one heart entity reply for the panel to render.
     */
    class HeartInfoState(val heartInfo: HLSoundHeartEntity) : RemoteControlPanelUiState
    /** 设置声音链路后接收到响应 */
    class SetChainVuResponseState(val isSuccess: Boolean) : RemoteControlPanelUiState
    /** 获取声音链路返回的通道数据 */
    class GetChainInputAndOutputVuState(val data: HLSoundChainInputAndOutputVU) : RemoteControlPanelUiState
}
