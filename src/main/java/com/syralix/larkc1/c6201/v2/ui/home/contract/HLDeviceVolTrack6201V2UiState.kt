/*
 * Groups the states the V2 home screen gets back: heartbeat and device info, upgrade prompts,
 * preset save results, volume levels, work mode and VU data. The nested classes implement IUiState
 * directly rather than extending the sealed class. The outer type therefore acts only as a
 * namespace, and a receiver has to match on the nested classes themselves.
 */
package com.syralix.larkc1.c6201.v2.ui.home.contract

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

sealed class HLDeviceVolTrack6201V2UiState {
    class HeartInfo(
        val heartInfo: HLSoundHeartEntity,
    ) : IUiState

    /**
     * Carries the same heart entity as HeartInfo under a separate type, so a receiver can tell the
     * two cases apart by class alone.
     */
    class GuideState(val heartInfo: HLSoundHeartEntity) : IUiState

    /**
     * Wraps any protocol data that has no dedicated state type.
     */
    class OTHER(
        val data: IProtocolData
    ): IUiState

    class DeviceInfoState(
        val deviceInfo: HLSoundDeviceInfoEntity,
    ) : IUiState
    class UpgradePromptEventState(
        val event: C6201UpgradePromptEvent,
    ) : IUiState

    /**
     * Reports only whether the music style change succeeded, with no other payload.
     */
    class SetMusicStyleResponseState(
        val isSuccess: Boolean,
    ) : IUiState

    class DuckingSwitchState(
        val switchEnabled: Boolean
    ) : IUiState

    //预设
    class SavePresetState(
        val success: Boolean,
        val presetId: String = "",
        val failureReason: PresetUploadResult.FailureReason? = null,
    ) : IUiState
    /**
     * Gives the tab index to move to once the save flow has finished.
     */
    class SavePresetFlowFinished(
        val targetTabIndex: Int,
    ) : IUiState

    /**
     * Adds switchToTarget, so a finished device preset save can also say whether moving to the
     * target tab should happen.
     */
    class SaveDevicePresetFlowFinished(
        val targetTabIndex: Int,
        val switchToTarget: Boolean,
    ) : IUiState

    /**
     * Returns the preset item so it can be applied after its save flow finishes.
     */
    class SavePresetApplyFlowFinished(
        val item: PresetDisplayItem,
    ) : IUiState

    /**
     * Echoes the selection flag together with its preset, matching the PresetApplyStateChange
     * intent.
     */
    class PresetApplyState(
        val isSelected: Boolean,
        val preset: PresetDisplayItem,
    ) : IUiState

    //输入输出音量
    class StreamInVolumeState(
        val data: HLAudioInVoiceEntity
    ) : IUiState

    /**
     * volumeWarningResId defaults to null, so an output volume update can be sent with no warning
     * resource attached.
     */
    class StreamOutVolumeState(
        val data: HLAudioOutVoiceEntity,
        val volumeWarningResId: Int? = null,
    ) : IUiState

    //工作模式
    class WorkModeState(
        val workMode: Int,
    ) : IUiState

    class GetChainInputAndOutputVuState(
        val data: HLSoundChainInputAndOutputVU
    ) : IUiState

    /**
     * Reports only whether setting the chain VU succeeded.
     */
    class SetChainVuResponseState(
        val isSuccess: Boolean,
    ) : IUiState
}
