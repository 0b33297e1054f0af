/*
 * Collects the states that the more-settings screen can receive, each a small immutable holder for
 * a device reading, a setting value or a success flag. Every nested type implements IUiState and
 * does not extend MoreSettingUiState. The sealed class therefore only groups the names and gives
 * no exhaustive when over these states.
 */
package com.syralix.larkc1.c6201.ui.setting.contract

import com.syralix.application.common.base.IUiState
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioUACBitEntity
import com.syralix.protocol.core.sound.data.HLAudioUACMicGainSupEntity
import com.syralix.protocol.core.sound.data.HLIndependentTxGainEntity
import com.syralix.protocol.core.sound.data.HLLEDStatusEntity
import com.syralix.protocol.core.sound.data.HLLEDStatusListEntity
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.data.HlAudioMusicStyleEffectTypeEntity
import com.syralix.protocol.core.sound.data.HlAudioNoiseGateParamSetEntity

sealed class MoreSettingUiState {
    /**
     * The message is nullable, so a failure may arrive with no text to show.
     */
    class ProductManualInfoFetchFailed(val message: String?) : IUiState
    class ProductManualInfoReady(val linkUrl: String) : IUiState
    class SetNoiseGateResponseState(val isSuccess: Boolean) : IUiState
    /**
     * An object because it carries no data, so every emission is the same shared instance.
     */
    object ServerVersionFetchFailed : IUiState
    /**
     * Keyed by device type, so the screen can look up server upgrade info for each kind of device
     * separately.
     */
    class DeviceCheckUpgradeInfo(val serverVersionMap: Map<DeviceControlConstant.DeviceType, DownloadResponse>) : IUiState

    /**
     * Carries both an on/off switch and an integer value read together from the device.
     */
    class HlMicNoiseReduction(val enable: Boolean, val data: Int) : IUiState

    /**
     * 音源选择：左右声道听歌和唱歌，代表一个状态
     */
    class OpenAndCloseMusicStyleStatus(val musicStatus: Int) : IUiState

    /**
     * 听左唱右音效数据值
     * @property musicStyleEffectTypeEntity HlAudioMusicStyleEffectTypeEntity
     */
    class MusicStyleEffectTypeDataState(val musicStyleEffectTypeEntity: HlAudioMusicStyleEffectTypeEntity) :
        IUiState

    /**
     * Like the other isSuccess states, this reports only whether the device accepted the change,
     * not the new value.
     */
    class SetMusicStyleOpenOrCloseState(val isSuccess: Boolean) : IUiState

    class SetResetResponseState(val isSuccess: Boolean) : IUiState
    /**
     * operationType lets one state type report results of different operations; senders that pass
     * nothing get the default.
     */
    class SetResponseState(val isSuccess: Boolean, val operationType: String= "") : IUiState

    /**
     * 采样设备状态
     */
    class HeartInfoState(val heartInfo: HLSoundHeartEntity) : IUiState

    /**
     * 设备信息
     */
    class DeviceInfoState(val deviceInfo: HLSoundDeviceInfoEntity) : IUiState
    /**
     * Pairs a type and a mode so the screen receives both values in one update.
     */
    class Get35PortTrackSettingAndMode(val type: Int, val mode: Int) : IUiState
    class NotPlugAndPlayState(val isOpen: Boolean) : IUiState

    // LED灯状态更新
    class LedLightState(val ledStatus: HLLEDStatusEntity) : IUiState
    /**
     * The list form of LedLightState, holding status for several LEDs at once.
     */
    class LedLightListState(val ledListStatus: HLLEDStatusListEntity) : IUiState

    /**
     * 听到自己的声音
     */
    class LoudnessDetectionState(val enabled: Boolean) : IUiState

    class HlAudioNoiseGateInfo(val value: HlAudioNoiseGateParamSetEntity) : IUiState

    class IndependentTxGainState(val independentTxGain: HLIndependentTxGainEntity) : IUiState
    class Port35ConnDirectionState(val data: Int) : IUiState

    class StreamInVolumeState(val data: HLAudioInVoiceEntity) : IUiState

    class StreamOutVolumeState(val data: HLAudioOutVoiceEntity) : IUiState

    /**
     * USB下载外放音量自动调节状态
     * @property enabled 是否启用自动调节
     * @property initialVolume 初始音量值
     * @property actualVolume 实际音量值（可为空，用于通知实际生效的音量）
     */
    class UsbOutputAutoAdjustState(
        val enabled: Boolean,
        val initialVolume: Int,
        val actualVolume: Int?,
    ) : IUiState

    /**
     * MIC采样位深
     */
    class SampleDepthState(val sampleDepthEntity: HLAudioUACBitEntity) : IUiState

    /**
     * Mic增益档位支持
     */
    class MicGainSupState(val micGainSup: HLAudioUACMicGainSupEntity) : IUiState
}
