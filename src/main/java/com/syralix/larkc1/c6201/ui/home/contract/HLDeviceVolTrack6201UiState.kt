/*
 * These are the states the home screen receives: raw protocol data, guide and heart info, device
 * info, input and output volume reports, chain VU results, upgrade prompt events, and preset save
 * and apply results. Each state is a nested class that implements IUiState rather than extending
 * the outer sealed class. A `when` over HLDeviceVolTrack6201UiState therefore does not cover them.
 */
package com.syralix.larkc1.c6201.ui.home.contract

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptEvent
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

sealed class HLDeviceVolTrack6201UiState {
    /**
     * 设备端返回的其他类型数据
     */
    class OTHER(val data: IProtocolData) : IUiState

    class GuideState(val heartInfo: HLSoundHeartEntity) : IUiState
    class HeartInfo(val heartInfo: HLSoundHeartEntity) : IUiState

    class DeviceInfoState(val deviceInfo: HLSoundDeviceInfoEntity) : IUiState

    /**
     * 自定义上报 接收输入变化
     */
    class StreamInVolumeState(val data: HLAudioInVoiceEntity) : IUiState

    /**
     * volumeWarningResId stays null unless a warning string resource is passed.
     */
    class StreamOutVolumeState(
        val data: HLAudioOutVoiceEntity,
        val volumeWarningResId: Int? = null,
    ) : IUiState

    class UpgradePromptEventState(val event: C6201UpgradePromptEvent) : IUiState

    class SetChainVuResponseState(val isSuccess: Boolean) : IUiState

    class GetChainInputAndOutputVuState(
        val data: HLSoundChainInputAndOutputVU,
    ) : IUiState

    /**
     * Only success is required; presetId falls back to an empty string and failureReason to null
     * when omitted.
     */
    class SavePresetState(
        val success: Boolean,
        val presetId: String = "",
        val failureReason: PresetUploadResult.FailureReason? = null,
    ) : IUiState

    class PresetApplyState(val isSelected: Boolean,
                           val preset: PresetDisplayItem) : IUiState

}
