/*
 * Groups the UI states a remote-control screen can receive; each nested class wraps one payload,
 * such as changed keys, microphone levels, chain VU data, heart echo info or paired-device battery
 * lists.
 */
package com.syralix.larkc1.c6201.ui.remote

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.ui.remote.model.PairedDeviceInfo
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

/**
 * Only KeyInfo, HeartInfoState and BatteryRefreshState implement this interface; the four volume
 * and VU states implement IUiState directly, so a type check against RemoteControlUiState does not
 * match them.
 */
interface RemoteControlUiState : IUiState {
    /**
     * 远程做变化的信息
     */
    class KeyInfo(val remoteKeyList: MutableList<RemoteControlKey>) : RemoteControlUiState

    /**
     * 麦克风输入等级
     */
    class StreamInVolumeState(val data: HLAudioInVoiceEntity) : IUiState

    /**
     * 麦克风增益值
     */
    class StreamOutVolumeState(val data: HLAudioOutVoiceEntity, val suppressWirelessSlider: Boolean = false) : IUiState

    /**
     * 获取链路输入输出VU
     */
    class GetChainInputAndOutputVuState(val data: HLSoundChainInputAndOutputVU) : IUiState

    /**
     * 设置同传VU链路返回
     */
    class SetChainVuResponseState(val isSuccess: Boolean) : IUiState

    /**
     * 设置心声回显返回
     */
    class HeartInfoState(val heartInfo: HLSoundHeartEntity) : RemoteControlUiState

    /**
     * 后台电量变化
     */
    class BatteryRefreshState(val devices: List<PairedDeviceInfo>) : RemoteControlUiState

}
